// Stand-in for Android's contacts provider (ContactsContract.AUTHORITY), which Robolectric does not
// have: it holds its contacts in memory and answers the calls that ContactDetailDB makes.
//   insert (any uri of the authority): DISPLAY_NAME and NUMBER add a contact, or, with CONTACT_ID,
//     one more number of that contact; it returns Contacts.CONTENT_URI/<id>.
//   query Phone.CONTENT_URI: one row per number (CONTACT_ID, DISPLAY_NAME, NUMBER).
//   query Contacts.CONTENT_URI, selection _id=?: that contact's _ID and LOOKUP_KEY.
//   delete Contacts.CONTENT_LOOKUP_URI/<lookup key>, selection _id=?: that contact and its numbers.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    /** One row per number: contact id, display name, number. */
    private final List<String[]> phones = new ArrayList<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String lookupKey(String contactId) {
        return "key" + contactId;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String id = values.getAsString(Phone.CONTACT_ID);
        if (id == null) {
            id = String.valueOf(++lastId);
        }
        phones.add(new String[]{id, values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(Phone.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER});
            for (String[] phone : phones) {
                cursor.addRow(phone);
            }
            return cursor;
        }
        if (uri.equals(Contacts.CONTENT_URI)) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Contacts._ID, Contacts.LOOKUP_KEY});
            List<String> ids = new ArrayList<>();
            for (String[] phone : phones) {
                if ((selectionArgs == null || phone[0].equals(selectionArgs[0])) && !ids.contains(phone[0])) {
                    ids.add(phone[0]);
                    cursor.addRow(new Object[]{phone[0], lookupKey(phone[0])});
                }
            }
            return cursor;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String key = uri.getLastPathSegment();
        int deleted = 0;
        for (Iterator<String[]> it = phones.iterator(); it.hasNext(); ) {
            String id = it.next()[0];
            if (lookupKey(id).equals(key) && (selectionArgs == null || id.equals(selectionArgs[0]))) {
                it.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
