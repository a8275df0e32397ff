package ralmedex.newapptool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ralmedex.data.local.ContactDetailDB;
import ralmedex.data.local.GlobalData;
import ralmedex.data.model.ContactDetail;
import standin.ContactsProvider;

/**
 * The host's part, for the tests and for Launch: registers the contacts stand-in, starts the app as
 * the launcher does, and reads back what a list shows.
 */
class AppHost {

    static void registerContacts() {
        Provider.cursors.clear();
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        // the app's static state lives as long as the process; each start here is a new process
        GlobalData.sortcontactnumber = 0;
        GlobalData.sortcontactname = 0;
        GlobalData.customized = 0;
    }

    /** The contacts stand-in, keeping each cursor that it hands out. */
    static class Provider extends ContactsProvider {
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    /** Whether the app was handed cursors and has closed every one. */
    static boolean cursorsClosed() {
        for (Cursor cursor : Provider.cursors) {
            if (!cursor.isClosed()) {
                return false;
            }
        }
        return !Provider.cursors.isEmpty();
    }

    /** Adds a contact with these numbers. */
    static void addContact(String name, String... numbers) {
        String id = null;
        for (String number : numbers) {
            ContentValues values = new ContentValues();
            values.put(Phone.CONTACT_ID, id);
            values.put(Phone.DISPLAY_NAME, name);
            values.put(Phone.NUMBER, number);
            id = context().getContentResolver().insert(Phone.CONTENT_URI, values).getLastPathSegment();
        }
    }

    /** Starts the activity that the manifest gives the launcher. */
    static DuplicateContactActivity launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (DuplicateContactActivity) Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Each row of the list as "id name number", with " marked" when its check icon shows. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            ImageView status = (ImageView) row.findViewById(R.id.imagestatus);
            rows.add(text(row, R.id.textcontact_id) + " " + text(row, R.id.textcontactname) + " "
                    + text(row, R.id.textcontactnumber)
                    + (shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_circle_black_24dp ? " marked" : ""));
        }
        return rows;
    }

    /** Taps the row that shows this name. */
    static void tap(RecyclerView list, String name) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = row(list, position);
            if (text(row, R.id.textcontactname).equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names of the contacts that the contacts stand-in holds, as the app reads them. */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (ContactDetail contact : new ContactDetailDB(context()).GetContact()) {
            names.add(contact.getContactName());
        }
        return names;
    }

    /** The title that the action bar's menu shows for this item. */
    static String menuTitle(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id).getTitle().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
