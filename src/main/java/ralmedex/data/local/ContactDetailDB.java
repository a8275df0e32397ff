/*
 * Reads the device's phone rows from the contacts provider into ContactDetail objects, one per
 * contact ID, and splits each number's digits into two integer halves. It also sorts a list in
 * place on either half or on the name, and deletes a contact by ID through its lookup URI. The
 * sort methods reorder the list they are given and return that same list, so callers can chain
 * them.
 */
package ralmedex.data.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import ralmedex.data.model.ContactDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class ContactDetailDB {

    private Context mcontext;

	public ContactDetailDB(Context context) {
         mcontext=context;
	}

	/**
	 * Passes no projection, selection or sort order, so the provider's default row order decides
	 * which number a multi-number contact keeps. Any exception ends the scan, but the contacts
	 * gathered so far are still returned, and the finally block closes the cursor in every case.
	 */
	public ArrayList<ContactDetail> GetContact() {
        ArrayList<ContactDetail> contactList = new ArrayList<ContactDetail>();
        Cursor phones =null;
        try {
            HashSet<String> hashSet=new HashSet<String>();
            phones = mcontext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            phones.getCount();
            while (phones != null && phones.moveToNext()) {
                String name;
                String phoneNumber;
                ContactDetail contactDetail = new ContactDetail();
                String id=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // add returns false for an ID already seen, so only the first phone row of each
                // contact produces an entry and that contact's later numbers are dropped.
                boolean firstRowOfContact=hashSet.add(id);
                if(firstRowOfContact) {
                    contactDetail.setContactId(id);
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    contactDetail.setContactName(name);
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // A missing number becomes an empty string, so the digit stripping below
                    // cannot fail and every returned entry has a non-null ContactNumber.
                    if (phoneNumber == null) { phoneNumber = ""; }
                    contactDetail.setContactNumber(phoneNumber);
                    // Only the local copy is reduced to digits; the stored ContactNumber keeps its
                    // original formatting.
                    phoneNumber=phoneNumber.replaceAll("[^0-9]", "");
                    // With ten or more digits only the last ten count, split five and five, so
                    // extra leading digits are ignored: 12345678901 gives pre 23456 and post
                    // 78901.
                    if (phoneNumber.length()>=10) {
                        contactDetail.setContactNumberPre(Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length() - 5)));
                        contactDetail.setContactNumberPost(Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 5, phoneNumber.length())));
                    }
                    if (phoneNumber.length()<10) {
                        // Six to nine digits: post is the last five and pre is the leading one to
                        // four, so 1234567 gives pre 12 and post 34567.
                        if(phoneNumber.length()>5){
                            contactDetail.setContactNumberPre(Integer.parseInt(phoneNumber.substring(0,phoneNumber.length() - 5)));
                            contactDetail.setContactNumberPost(Integer.parseInt(phoneNumber.substring(phoneNumber.length() - 5, phoneNumber.length())));
                        }else {
                            // Five digits or fewer: pre is 0 and the whole number is post. A
                            // number with no digits gets post 0 too.
                            contactDetail.setContactNumberPre(0);
                            contactDetail.setContactNumberPost(phoneNumber.isEmpty() ? 0 : Integer.parseInt(phoneNumber.substring(0,phoneNumber.length())));
                        }
                    }
                    contactList.add(contactDetail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (phones != null) { phones.close(); }
        }
		return contactList;// return contact list
	}

	/**
	 * Collections.sort is stable, so entries with equal post keep their earlier order. That lets a
	 * later sort on pre keep post as its tie-breaker.
	 */
	public ArrayList<ContactDetail> getSortPostNumber(ArrayList<ContactDetail> sortList) {
		  Collections.sort(sortList, new Comparator<ContactDetail>() {
		        @Override
		        public int compare(ContactDetail lhs, ContactDetail rhs) {
		            return lhs.getContactNumberPost() < rhs.getContactNumberPost() ? -1 : (lhs.getContactNumberPost() > rhs.getContactNumberPost()) ? 1 : 0;
		        }
		    });
		    return sortList;
	}

	public ArrayList<ContactDetail> getSortPreNumber(ArrayList<ContactDetail> sortList) {
		 
		  Collections.sort(sortList, new Comparator<ContactDetail>() {
		        @Override
		        public int compare(ContactDetail lhs, ContactDetail rhs) {
		            return lhs.getContactNumberPre() < rhs.getContactNumberPre() ? -1 : (lhs.getContactNumberPre() > rhs.getContactNumberPre()) ? 1 : 0;
		        }
		    });
		    return sortList;
	}

	public ArrayList<ContactDetail> getSortName(ArrayList<ContactDetail> sortListS) {
		Collections.sort(sortListS, new Comparator<ContactDetail>() {
	        @Override
	        public int compare(ContactDetail lhs, ContactDetail rhs) {
	            return lhs.getContactName().compareToIgnoreCase(rhs.getContactName());
	        }
	    });
	    return sortListS;
	} 

	/**
	 * Finds the contact row by _ID, then deletes through that contact's lookup-key URI restricted
	 * to the same ID. A failure on one row is printed and the loop moves on; an ID with no match
	 * deletes nothing.
	 */
	public void deleteContactById(String contactId) {

        Cursor cur = mcontext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts._ID + "=?", new String[]{contactId}, null);
        while (cur.moveToNext()) {
            try{
                String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                mcontext.getContentResolver().delete(uri, ContactsContract.Contacts._ID + "=?", new String[]{contactId});

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        cur.close();
	}

}
