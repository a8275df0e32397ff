package ralmedex.newapptool;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, not a test: puts the contacts of a text file (-Dcontacts, by default stubs/contacts.txt;
 * one "name: number, number" a line) into the contacts stand-in, starts the app as the launcher does
 * and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        AppHost.registerContacts();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts", "stubs/contacts.txt")), StandardCharsets.UTF_8)) {
            int colon = line.lastIndexOf(':');
            if (colon > 0) {
                AppHost.addContact(line.substring(0, colon).trim(), line.substring(colon + 1).trim().split("\\s*,\\s*"));
            }
        }
        DuplicateContactActivity activity = AppHost.launch();
        for (String row : AppHost.rows((RecyclerView) activity.findViewById(R.id.recycleview_contactlist))) {
            System.out.println(row);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
