/*
 * Shows a second contact list with a different row layout, keeping its "0"/"1" marks in its own
 * GlobalData.customcontactlistposition table so it does not disturb contactlistposition. The
 * constructor always runs the duplicate scan: it strips numbers to digits, keeps the last ten, and
 * flags each repeat after the first. It shows no toast. Binding chooses the icon from the stored
 * flag, and a tap flips the flag in both the table and the ContactDetail.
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

import ralmedex.data.local.GlobalData;
import ralmedex.data.model.ContactDetail;
import ralmedex.newapptool.R;

import java.util.ArrayList;
import java.util.HashSet;

public class RecycleviewCustomizedContactList extends RecyclerView.Adapter<RecycleviewCustomizedContactList.DataObjectHolder>{
    InputMethodManager inputMethodManager;
    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<ContactDetail> mContactLists;
    private Context mContext;
    private ContactDetail contactDetail;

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
     * Builds the table eagerly, so flags are set on the caller's ContactDetail objects before any
     * row is bound.
     */
    public RecycleviewCustomizedContactList(Context context, ArrayList<ContactDetail> contactlist)
    {
        mContactLists = contactlist;
        this.mContext= context;
        int contactlistsize = contactlist.size();
        // Shares the duplicate counter with the other adapter, so building this list resets the
        // count that one reported.
        GlobalData.duplicatecontact = 0;
        if(contactlistsize>0)
        {
            HashSet<String> contactnumberset = new HashSet<>();
            // Allocated only for a non-empty list. With an empty list the earlier table stays in
            // place, but getItemCount returns 0, so no row reads it.
            GlobalData.customcontactlistposition = new String[contactlistsize][6];
            for(int count=0; count < contactlistsize; count++)
            {
                contactDetail = contactlist.get(count);
                GlobalData.customcontactlistposition[count][0] = contactDetail.getContactId();
                GlobalData.customcontactlistposition[count][1] = contactDetail.getContactName();
                String primarynumber = contactDetail.getContactNumber();
                GlobalData.customcontactlistposition[count][2] = primarynumber;
                GlobalData.customcontactlistposition[count][3] = String.valueOf(contactDetail.getContactNumberPre());
                GlobalData.customcontactlistposition[count][4] = String.valueOf(contactDetail.getContactNumberPost());
                // Same normalisation as the other list: "(555) 123-4567" and "5551234567" both
                // reduce to "5551234567".
                primarynumber = primarynumber.replaceAll("[^0-9]", "");

                // Keep only the last 10 digits for the duplicate check
                if(primarynumber.length()>10)
                {
                    primarynumber = primarynumber.substring(primarynumber.length()-10,primarynumber.length());
                }


                // The first contact with a number keeps "0" and later ones get "1", so for A, B, A
                // the count ends at 1.
                if (!contactnumberset.add(primarynumber))
                {
                    GlobalData.customcontactlistposition[count][5] = "1";
                    contactDetail.setContactStatus("1");
                    GlobalData.duplicatecontact++;
                }
                else
                {
                    GlobalData.customcontactlistposition[count][5] = "0";
                    contactDetail.setContactStatus("0");
                }
            }

        }
    }



    @Override
    public RecycleviewCustomizedContactList.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customizedduplicatecontact, parent, false);

        RecycleviewCustomizedContactList.DataObjectHolder dataObjectHolder = new RecycleviewCustomizedContactList.DataObjectHolder(view);
        return dataObjectHolder;
    }


    @Override
    public void onBindViewHolder(final RecycleviewCustomizedContactList.DataObjectHolder holder, int position) {

        holder.contactid = mContactLists.get(position).getContactId();
        holder.contactname = mContactLists.get(position).getContactName();
        holder.contactnumber = mContactLists.get(position).getContactNumber();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            holder.view.setVisibility(View.GONE);
        }
        else
        {
            holder.view.setVisibility(View.VISIBLE);
        }

        // The icon is looked up by contact id across the whole table, not by position.
        int arraysize = GlobalData.customcontactlistposition.length;
        for(int count=0; count < arraysize; count++ )
        {

            if(GlobalData.customcontactlistposition[count][0].equals(holder.contactid))
            {
                if(GlobalData.customcontactlistposition[count][5].equals("1"))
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

        holder.contactdetail_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int arraysize = GlobalData.customcontactlistposition.length;
                for(int count=0; count < arraysize; count++ )
                {

                    // count indexes both the table and mContactLists; they stay aligned because
                    // the constructor filled the table from this list in order.
                    if(holder.contactid.equals(GlobalData.customcontactlistposition[count][0]))
                    {
                        if(GlobalData.customcontactlistposition[count][5].equals("1"))
                        {
                            holder.contactstatus.setImageResource(R.drawable.ic_panorama_fish_eye_black_24dp);
                            GlobalData.customcontactlistposition[count][5] ="0";
                            mContactLists.get(count).setContactStatus("0");
                        }
                        else
                        {
                            holder.contactstatus.setImageResource(R.drawable.ic_check_circle_black_24dp);
                            GlobalData.customcontactlistposition[count][5] ="1";
                            mContactLists.get(count).setContactStatus("1");
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the list, so an empty list binds no rows.
        return mContactLists.size();
    }
}
