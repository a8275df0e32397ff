/*
 * Shows the device's contacts and finds phone numbers shared by more than one contact. The user
 * can sort the list, delete marked contacts, or step through each shared number in a dialog and
 * delete among its contacts. Loaded contacts go into addContact, which rebuilds the duplicate
 * index (mainhashSet, maxcount) before it installs a new adapter. Menu actions switch flags in
 * GlobalData, delete contacts listed in GlobalData's position tables, and call resetUpRecyclicView
 * to reload and re-sort. The count and contactnumber fields carry state between the dialog's
 * buttons and setCustomView.
 */
package ralmedex.newapptool;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ralmedex.Util.ConnectionDetector;
import ralmedex.adapters.RecycleviewContactList;
import ralmedex.adapters.RecycleviewCustomizedContactList;
import ralmedex.data.local.ContactDetailDB;
import ralmedex.data.local.GlobalData;
import ralmedex.data.model.ContactDetail;
import ralmedex.data.model.HashSetContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DuplicateContactActivity extends ActionBarActivity {

    RecyclerView recycleView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The list currently shown; sorts reorder it in place, and resetUpRecyclicView replaces it
     * with a fresh load.
     */
    ArrayList<ContactDetail> contactDetails;
    ContactDetail contactDetail;
    ContactDetailDB contactDetailDB;
    Activity activity;
    int statusload;
    Dialog dialog;
    HashSetContact hashSetContact;
    /**
     * One entry per distinct number that appears on two or more contacts, each with its 1-based
     * index; rebuilt by setmainHashSet.
     */
    HashSet<HashSetContact> mainhashSet;
    /**
     * Every normalized number seen so far while the index is built.
     */
    HashSet<String> contacthashSet;
    /**
     * Numbers already seen at least twice, so each shared number is indexed only once.
     */
    HashSet<String> repeatedmainhashSet;
    /**
     * Scratch value in setmainHashSet; afterwards it holds the number of the group at index count,
     * which the dialog shows.
     */
    String contactnumber;
    ConnectionDetector internetstatus;
    RecyclerView customrecycleView;
    private RecyclerView.Adapter customadapter;
    private RecyclerView.LayoutManager customlayoutManager;
    TextView txtNumber;
    /**
     * Count of shared numbers found by the last index rebuild, and the upper bound for count.
     */
    int maxcount;
    /**
     * 1-based index of the group the custom dialog shows; the way the buttons are enabled keeps it
     * between 1 and maxcount.
     */
    int count=1;
    /**
     * Size of contactDetails at the last index rebuild; setCustomView loops over this many
     * entries.
     */
    int contactlistsize=0;
    private InterstitialAd mInterstitialAd;
    private CountDownTimer mCountDownTimer;
    /**
     * Checked once in onCreate; when it is false no ads are created and mInterstitialAd stays
     * null.
     */
    private Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicate_contact);
        this.activity =this;
        recycleView = (RecyclerView) findViewById(R.id.recycleview_contactlist);
        recycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(mLayoutManager);
        contactDetailDB=new ContactDetailDB(activity);
        // This first load passes status 0 to the adapter, while every later rebuild passes 1.
        contactDetails = contactDetailDB.GetContact();
        statusload=0;
        addContact(contactDetails,0);

        internetstatus=new ConnectionDetector(activity);
        isInternetPresent = internetstatus.isConnectingToInternet();
        // Ads are set up only when connected, which is why later code checks mInterstitialAd for
        // null.
        if(isInternetPresent){
           // Create an ad.
            final AdView mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();


            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            //set interstitial ad
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

            // Loading a new interstitial when one closes keeps an ad ready for the next back press
            // or dialog close.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadadd();
                }
            });

            loadadd();

        }

        ActionBar actionbar=getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_contact_phone_black_48dp);// set drawable icon 

    }

    /**
     * The index is rebuilt before the adapter is replaced, so mainhashSet and maxcount describe
     * the list being shown.
     */
    public void addContact(ArrayList<ContactDetail> contactDetails,int status)
    {
        setmainHashSet(contactDetails);
        adapter = new RecycleviewContactList(this, contactDetails,status);
        recycleView.setAdapter(adapter);
    }

    /**
     * Requests a new interstitial only when none is loading or loaded, so repeated calls don't
     * stack requests. It is reached only after onCreate has created mInterstitialAd.
     */
    private void loadadd() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * customrecycleView exists only after the custom dialog is built, so this runs only from
     * setCustomView once that dialog is set up.
     */
    public void addCustomContact(ArrayList<ContactDetail> customcontactDetails)
    {
        customadapter = new RecycleviewCustomizedContactList(this, customcontactDetails);
        customrecycleView.setAdapter(customadapter);
    }

    /**
     * Keeps only a number's digits, and its last ten when there are ten or more, so 1234567890 and
     * 11234567890 match. A number's first sighting goes into contacthashSet. Its second fails
     * there but succeeds in repeatedmainhashSet, which creates one indexed entry; later sightings
     * add nothing. For numbers A, B, A, A, B in that order, A gets index 1, B gets 2 and maxcount
     * is 2. It relies on GetContact never returning a null number.
     */
    public void setmainHashSet(ArrayList<ContactDetail> contactDetails){

        contactlistsize = contactDetails.size();
        mainhashSet = new HashSet<HashSetContact>();
        contacthashSet = new HashSet<String>();
        repeatedmainhashSet = new HashSet<String>();
        int cindex=0;

        for (int mcount = 0; mcount < contactlistsize; mcount++) {
            hashSetContact = new HashSetContact();
            contactDetail = contactDetails.get(mcount);
            contactnumber = contactDetail.getContactNumber();
            contactnumber = contactnumber.replaceAll("[^0-9]", "");
            if (contactnumber.length()>=10) {
                contactnumber = contactnumber.substring(contactnumber.length() - 10, contactnumber.length());
            }
            boolean contactstatus = contacthashSet.add(contactnumber);
            if(!contactstatus){
            boolean contactreapetstatus=repeatedmainhashSet.add(contactnumber);
            if(contactreapetstatus){
                cindex++;
                hashSetContact.setContactId(cindex);
                hashSetContact.setContactNumber(contactnumber);
                mainhashSet.add(hashSetContact);
            }
            }
          }

        maxcount=mainhashSet.size();

    }

    /**
     * Finds the number indexed by count, then gives the dialog list every contact whose normalized
     * number equals it. If no entry has that index, contactnumber keeps its previous value. It
     * needs txtNumber and customrecycleView, which exist only once the custom dialog has been
     * built.
     */
    public void setCustomView(){

        String numberuser;
        ArrayList<ContactDetail> contactDetailCustomList = new ArrayList<ContactDetail>();
        Iterator<HashSetContact> iterator = mainhashSet.iterator();

        while (iterator.hasNext()) {
            HashSetContact custmhashSet = iterator.next();
            if(custmhashSet.getContactId()==count){
                contactnumber=custmhashSet.getContactNumber();
            }
        }

        if (contactlistsize > 0) {
            for (int mcount = 0; mcount < contactlistsize; mcount++) {
                contactDetail = contactDetails.get(mcount);
                numberuser = contactDetail.getContactNumber();
                numberuser = numberuser.replaceAll("[^0-9]", "");
                if (numberuser.length()>=10) {
                    numberuser = numberuser.substring(numberuser.length() - 10, numberuser.length());
                }
                if (numberuser.equals(contactnumber)) {
                    txtNumber.setText(numberuser);
                    contactDetailCustomList.add(contactDetail);
                }
            }
        }
        addCustomContact(contactDetailCustomList);

    }

    /**
     * Reloads from the provider so deleted contacts disappear, then reapplies the sort the
     * GlobalData flags record; with neither flag set, the provider's order stays. addContact then
     * recomputes maxcount.
     */
    public void resetUpRecyclicView(){
        contactDetails = contactDetailDB.GetContact();
        if (GlobalData.sortcontactnumber == 1) {
            // A sort on post followed by a stable sort on pre orders by pre, with post breaking
            // ties: (123, 50000), (123, 10000), (99, 70000) becomes (99, 70000), (123, 10000),
            // (123, 50000).
            contactDetails = contactDetailDB.getSortPostNumber(contactDetails);
            contactDetails = contactDetailDB.getSortPreNumber(contactDetails);
            addContact(contactDetails, 1);
        } else if (GlobalData.sortcontactname == 1) {
            contactDetails = contactDetailDB.getSortName(contactDetails);
            addContact(contactDetails, 1);
        } else {
            addContact(contactDetails, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.duplicate_contact, menu);
        return true;
    }

    /**
     * Runs after each invalidateOptionsMenu call, so the custom item's title follows
     * GlobalData.customized and reads "Auto" while custom mode is on.
     */
    @Override
     public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.action_custom);
        if(GlobalData.customized==1){
            menu.findItem(R.id.action_custom).setTitle("Auto");
            }
        else {
            menu.findItem(R.id.action_custom).setTitle("Custom");
            }


        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // If an interstitial is ready, it is shown as this screen closes.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each selection gets a fresh ContactDetailDB, which the branches below use to sort or
        // delete.
        contactDetailDB=new ContactDetailDB(activity);
        if (id == R.id.action_custom) {
            // Leaving custom mode resets the menu title and reloads the list from the provider.
            if(GlobalData.customized==1) {
                GlobalData.customized=0;
                invalidateOptionsMenu();
                resetUpRecyclicView();
            }else {
                // The dialog opens only when the last index rebuild found at least one shared
                // number.
                if(maxcount>0) {

                    GlobalData.customized = 1;
                    invalidateOptionsMenu();

                    // Each opening starts at the first group.
                    count=1;
                    dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customizedcontactselection);

                    final ImageView preContact = (ImageView) dialog.findViewById(R.id.imagePrevious);
                    final ImageView postContact = (ImageView) dialog.findViewById(R.id.imagePost);
                    Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                    Button btnClose = (Button) dialog.findViewById(R.id.btnclose);
                    txtNumber = (TextView) dialog.findViewById(R.id.textView2);

                    customrecycleView = (RecyclerView) dialog.findViewById(R.id.recycleview_customcontactlist);
                    customrecycleView.setHasFixedSize(true);
                    customlayoutManager = new LinearLayoutManager(this);
                    customrecycleView.setLayoutManager(customlayoutManager);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                    customrecycleView.setLayoutManager(mLayoutManager);

                    // Previous is disabled at index 1 and next at maxcount, so stepping keeps
                    // count within 1..maxcount; with a single group, both stay disabled.
                    if(count==1){
                        preContact.setEnabled(false);
                    }
                    else{
                        preContact.setEnabled(true);
                    }

                    if(count==maxcount){
                        postContact.setEnabled(false);
                    }
                    else{
                        postContact.setEnabled(true);
                    }

                    setCustomView();
                    txtNumber.setText(contactnumber);

                    preContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            count=count-1;

                            if(count==1){
                                preContact.setEnabled(false);
                            }
                            else{
                                preContact.setEnabled(true);
                            }

                            if(count==maxcount){
                                postContact.setEnabled(false);
                            }
                            else{
                                postContact.setEnabled(true);
                            }

                            setCustomView();
                            txtNumber.setText(contactnumber);
                        }

                    });

                    postContact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            count=count+1;
                            if(count==1){
                                preContact.setEnabled(false);
                            }
                            else{
                                preContact.setEnabled(true);
                            }

                            if(count==maxcount){
                                postContact.setEnabled(false);
                            }
                            else{
                                postContact.setEnabled(true);
                            }

                            setCustomView();
                            txtNumber.setText(contactnumber);
                        }

                    });

                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String currentContactPosition;
                            // Column 0 of each row is a contact ID, and column 5 is "1" for a
                            // contact marked for deletion.
                            int arraysize = GlobalData.customcontactlistposition.length;

                            // This loop's count is a local that shadows the field only inside the
                            // loop; the code after it uses the field.
                            for (int count = 0; count < arraysize; count++) {

                                String contactid = GlobalData.customcontactlistposition[count][0];
                                currentContactPosition = GlobalData.customcontactlistposition[count][5];
                                if(currentContactPosition.equals("1")) {
                                    contactDetailDB.deleteContactById(contactid);
                                }
                            }

                            // The reload rebuilds the index, so maxcount may have shrunk.
                            DuplicateContactActivity.this.resetUpRecyclicView();

                            // Clamp after deletion: with maxcount 3 and count 3, removing one
                            // group leaves maxcount 2, and count becomes 2.
                            if(count>maxcount){
                                count=maxcount;
                            }

                            if(count==1){
                                preContact.setEnabled(false);
                            }
                            else{
                                preContact.setEnabled(true);
                            }

                            if(count==maxcount){
                                postContact.setEnabled(false);
                            }
                            else{
                                postContact.setEnabled(true);
                            }

                            GlobalData.customized = 0;
                            DuplicateContactActivity.this.invalidateOptionsMenu();

                            // While shared numbers remain, the dialog stays open on the clamped
                            // group; otherwise it closes.
                            if(maxcount>=1){
                                setCustomView();
                            }
                            else{
                                dialog.dismiss();
                                GlobalData.customized = 0;
                                DuplicateContactActivity.this.invalidateOptionsMenu();
                            }

                        }

                    });

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing ends custom mode and shows an interstitial if one is ready.
                            GlobalData.customized = 0;
                            DuplicateContactActivity.this.invalidateOptionsMenu();
                            dialog.dismiss();
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        }

                    });
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                }
                else {
                    Toast.makeText(activity,"No Duplicate Contact Found", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        // Toggles between number order and name order, and the first press sorts by number. This
        // branch sets the two flags opposite each other, so resetUpRecyclicView reapplies the
        // latest choice.
        if (id == R.id.action_sort) {
            if (GlobalData.sortcontactnumber == 0) {
                GlobalData.sortcontactnumber = 1;
                GlobalData.sortcontactname = 0;
                contactDetails = contactDetailDB.getSortPostNumber(contactDetails);
                contactDetails = contactDetailDB.getSortPreNumber(contactDetails);
                addContact(contactDetails, 1);
            } else {
                GlobalData.sortcontactnumber = 0;
                GlobalData.sortcontactname = 1;
                contactDetails = contactDetailDB.getSortName(contactDetails);
                addContact(contactDetails, 1);
            }
            return true;
        }

        if (id == R.id.action_delete) {
            // Asks for confirmation before anything is deleted.
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog);

            Button btnYes = (Button) dialog.findViewById(R.id.btnyes);
            Button btnNo = (Button) dialog.findViewById(R.id.btnno);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String currentContactPosition;
                    // The table has the same layout as in the custom dialog: column 0 holds the
                    // contact ID, and column 5 is "1" for a marked contact.
                    int arraysize = GlobalData.contactlistposition.length;

                    for (int mcount = 0; mcount < arraysize; mcount++) {

                        String contactid = GlobalData.contactlistposition[mcount][0];
                        currentContactPosition = GlobalData.contactlistposition[mcount][5];
                        if(currentContactPosition.equals("1")) {
                            contactDetailDB.deleteContactById(contactid);
                        }
                    }

                    // Reloads after deleting so the list and the duplicate index reflect the
                    // contacts that remain.
                    DuplicateContactActivity.this.resetUpRecyclicView();
                    dialog.dismiss();

                }

            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                      dialog.dismiss();

                }

            });

            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
