/*
 * Shows a contact list in a RecyclerView where each row can be marked or unmarked, and keeps the
 * marks in a shared six-column String table on GlobalData. The columns are id, name, raw number,
 * the pre and post number values, and a "0"/"1" flag. The constructor builds that table through
 * setGlobalArray. With status 0 it flags every contact whose number repeats an earlier one and
 * toasts the count; with status 1 it copies the flags from the previous table by contact id.
 * onBindViewHolder reads the flag to choose the row icon, and a tap flips the flag in both the
 * table and the ContactDetail.
 */
package ralmedex.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ralmedex.data.local.GlobalData;
import ralmedex.data.model.ContactDetail;
import ralmedex.newapptool.R;

import java.util.ArrayList;
import java.util.HashSet;

public class RecycleviewContactList extends RecyclerView.Adapter<RecycleviewContactList.DataObjectHolder> {
    InputMethodManager inputMethodManager;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<ContactDetail> mContactLists;
    private Context mContext;
    /**
     * Scratch reference reused by each iteration of the setGlobalArray loops; it holds no state
     * between calls.
     */
    private ContactDetail contactDetail;

    /**
     * Caches one row's views plus the bound contact's id, name and number; the tap listener
     * matches contactid against the table's column 0.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder
    {
        TextView txtcontactid;
        TextView txtcontactname;
        TextView txtcontactnumber;
        ImageView contactstatus;
        RelativeLayout contactdetail_layout;
        View view;
        String contactid;
        String contactname;
        String contactnumber;

        public DataObjectHolder(View itemView) {
            super(itemView);
            contactdetail_layout = (RelativeLayout)itemView.findViewById(R.id.layout_contactdetail);
            txtcontactid = (TextView) itemView.findViewById(R.id.textcontact_id);
            txtcontactname = (TextView) itemView.findViewById(R.id.textcontactname);
            txtcontactnumber = (TextView) itemView.findViewById(R.id.textcontactnumber);
            view = itemView.findViewById(R.id.view);
            contactstatus = (ImageView) itemView.findViewById(R.id.imagestatus);
            Log.i(LOG_TAG, "Adding Listener");
        }

    }

    /**
     * The list is stored by reference, so the setContactStatus calls made here and on tap change
     * the caller's ContactDetail objects; status selects the mode of setGlobalArray.
     */
    public RecycleviewContactList(Context context, ArrayList<ContactDetail> contactlist, int status)
    {
        mContactLists = contactlist;
        this.mContext= context;

        setGlobalArray(contactlist, status);
    }
    public void setGlobalArray(ArrayList<ContactDetail> contactlist, int status)
    {
        int contactlistsize;
        contactlistsize = contactlist.size();
        HashSet<String> contactnumberset = new HashSet<>();
        // Only contactlistposition is replaced here, while clonecontactlistposition still points
        // at the previous table; status 1 depends on that. An empty list leaves a zero-length
        // table, so the bind and tap loops do nothing.
        GlobalData.contactlistposition = new String[contactlistsize][6];
        if(contactlistsize>0)
        {
            if(status==0)
            {
                GlobalData.duplicatecontact = 0;
                for(int count=0; count < contactlistsize; count++)
                {
                    GlobalData.clonecontactlistposition = new String[contactlistsize][6];

                    contactDetail = contactlist.get(count);
                    GlobalData.contactlistposition[count][0] = contactDetail.getContactId();
                    GlobalData.contactlistposition[count][1] = contactDetail.getContactName();
                    String primarynumber = contactDetail.getContactNumber();
                    GlobalData.contactlistposition[count][2] = primarynumber;
                    GlobalData.contactlistposition[count][3] = String.valueOf(contactDetail.getContactNumberPre());
                    GlobalData.contactlistposition[count][4] = String.valueOf(contactDetail.getContactNumberPost());
                    // Non-digits are removed so that formatting differences such as spaces, dashes
                    // or brackets do not hide a duplicate.
                    primarynumber = primarynumber.replaceAll("[^0-9]", "");

                    // Keep only the last 10 digits for the duplicate check
                    if(primarynumber.length()>10)
                    {
                        // For example "+1 (555) 123-4567" becomes "15551234567" (11 digits), then
                        // "5551234567", which matches a stored "555-123-4567".
                        primarynumber = primarynumber.substring(primarynumber.length()-10,primarynumber.length());
                    }


                    // HashSet.add returns false when the number is already present, so the first
                    // occurrence stays "0" and each later repeat gets "1". Numbers X, Y, X give
                    // flags 0, 0, 1 and duplicatecontact 1.
                    if (!contactnumberset.add(primarynumber))
                    {
                        GlobalData.contactlistposition[count][5] = "1";
                        contactDetail.setContactStatus("1");
                        GlobalData.duplicatecontact++;
                    }
                    else
                    {
                        GlobalData.contactlistposition[count][5] = "0";
                        contactDetail.setContactStatus("0");
                    }
                }
                // The clone becomes the same array object, not a copy, so later taps that edit
                // contactlistposition are also visible through clonecontactlistposition.
                GlobalData.clonecontactlistposition = GlobalData.contactlistposition;
                if(GlobalData.duplicatecontact>0)
                {
                    Toast.makeText(mContext,"You have " + GlobalData.duplicatecontact +" Duplicate Contact", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(mContext,"No Duplicate Contact Found", Toast.LENGTH_SHORT).show();
                }
            }
            else if(status==1)
            {
                GlobalData.duplicatecontact = 0;
                for (int count = 0; count < contactlistsize; count++)
                {
                    contactDetail = contactlist.get(count);
                    GlobalData.contactlistposition[count][0] = contactDetail.getContactId();
                    GlobalData.contactlistposition[count][1] = contactDetail.getContactName();
                    String primarynumber = contactDetail.getContactNumber();
                    GlobalData.contactlistposition[count][2] = primarynumber;
                    GlobalData.contactlistposition[count][3] = String.valueOf(contactDetail.getContactNumberPre());
                    GlobalData.contactlistposition[count][4] = String.valueOf(contactDetail.getContactNumberPost());

                    // This lookup still reads the previous table, because the clone is reassigned
                    // only after the loop; a contact that was marked before keeps its mark.
                    String statusofselect = StatusCloneArray(GlobalData.contactlistposition[count][0]);

                    if(statusofselect.equals("1"))
                    {
                        GlobalData.contactlistposition[count][5] = "1";
                        contactDetail.setContactStatus("1");
                    }
                    else
                    {
                        GlobalData.contactlistposition[count][5] = "0";
                        contactDetail.setContactStatus("0");
                    }
                }
                GlobalData.clonecontactlistposition = GlobalData.contactlistposition;
            }
        }
    }
    /**
     * Searches the clone table linearly by id and returns the first match's flag. It returns "0"
     * when the id is absent or the table is empty.
     */
    public String StatusCloneArray(String idofcontact)
    {
        String statusofselection="0";
        int arraysize = GlobalData.clonecontactlistposition.length;
        for(int count=0; count < arraysize; count++)
        {
            if(GlobalData.clonecontactlistposition[count][0].equals(idofcontact))
            {
                statusofselection = GlobalData.clonecontactlistposition[count][5];
                break;
            }
        }
        return statusofselection;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.duplicate_contact_list, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {

        holder.contactid = mContactLists.get(position).getContactId();
        holder.contactname = mContactLists.get(position).getContactName();
        holder.contactnumber = mContactLists.get(position).getContactNumber();

        // The separator view is shown only on API 21 (Lollipop) and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            holder.view.setVisibility(View.GONE);
        }
        else
        {
            holder.view.setVisibility(View.VISIBLE);
        }

        // Scans the whole table by id rather than by position, so the icon follows the contact's
        // stored flag even if the row order differs.
        int arraysize = GlobalData.contactlistposition.length;
        for(int count=0; count < arraysize; count++ )
        {

            if(GlobalData.contactlistposition[count][0].equals(holder.contactid))
            {
                if(GlobalData.contactlistposition[count][5].equals("1"))
                {
                    holder.contactstatus.setImageResource(R.drawable.ic_check_circle_black_24dp);
                }
                else
                {
                    holder.contactstatus.setImageResource(R.drawable.ic_panorama_fish_eye_black_24dp);
                }
            }
        }
        holder.txtcontactid.setText(holder.contactid);
        holder.txtcontactname.setText(holder.contactname);
        holder.txtcontactnumber.setText(holder.contactnumber);

        // A new listener is set on each bind and captures this holder, so a recycled row always
        // toggles the contact it currently shows.
        holder.contactdetail_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int arraysize = GlobalData.contactlistposition.length;
                for(int count=0; count < arraysize; count++ )
                {

                    // count indexes both the table and mContactLists; they line up because
                    // setGlobalArray filled the table from this list in the same order.
                    if(holder.contactid.equals(GlobalData.contactlistposition[count][0]))
                    {
                        if(GlobalData.contactlistposition[count][5].equals("1"))
                        {
                            holder.contactstatus.setImageResource(R.drawable.ic_panorama_fish_eye_black_24dp);
                            GlobalData.contactlistposition[count][5] ="0";
                            mContactLists.get(count).setContactStatus("0");
                        }
                        else
                        {
                            holder.contactstatus.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            GlobalData.contactlistposition[count][5] ="1";
                            mContactLists.get(count).setContactStatus("1");
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list, not from the table.
        return mContactLists.size();
    }

}
