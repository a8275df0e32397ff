/*
 * Drives DuplicateContactActivity as a user would. Each test registers an empty contacts provider,
 * adds contacts and starts the launcher activity. It then clicks menu items, taps rows and presses
 * dialog buttons, checking the rows, toasts, dialogs, menu titles, provider contents and cursor
 * closing. Rows read as "id name number", with " marked" added when the check icon shows.
 */
package ralmedex.newapptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The jobs of ../shared/JOBS.md, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateContactActivityTest {

    @Before
    public void setUp() {
        // Gives each test an empty provider and zeroed GlobalData flags, so tests do not see each
        // other's contacts or sort mode.
        AppHost.registerContacts();
    }

    /**
     * Ann and bob share the last ten digits 5550109999, and Cat and Dan share 1234567, so bob and
     * Dan are the later repeats. Eve matches nobody. Ids are given in this order, 1 to 5.
     */
    private static DuplicateContactActivity launchWithFive() throws Exception {
        AppHost.addContact("Ann", "+1 (555) 010-9999");
        AppHost.addContact("bob", "555-010-9999");
        AppHost.addContact("Cat", "1234567");
        AppHost.addContact("Dan", "123-4567");
        AppHost.addContact("Eve", "99999");
        return AppHost.launch();
    }

    private static List<String> rows(DuplicateContactActivity activity) {
        return AppHost.rows((RecyclerView) activity.findViewById(R.id.recycleview_contactlist));
    }

    private static void tap(DuplicateContactActivity activity, String name) {
        AppHost.tap((RecyclerView) activity.findViewById(R.id.recycleview_contactlist), name);
    }

    @Test
    public void launchListsEveryContactAndMarksLaterRepeats() throws Exception {
        DuplicateContactActivity activity = launchWithFive();
        // Only the later contact of each repeated pair is marked at launch, and the toast counts
        // the two marks.
        assertEquals(Arrays.asList("1 Ann +1 (555) 010-9999", "2 bob 555-010-9999 marked", "3 Cat 1234567",
                "4 Dan 123-4567 marked", "5 Eve 99999"), rows(activity));
        assertEquals("You have 2 Duplicate Contact", ShadowToast.getTextOfLatestToast());
        // Needs at least one query to pass, so it also shows that the launch read the provider.
        assertTrue(AppHost.cursorsClosed());
    }

    @Test
    public void withoutRepeatsLaunchAndCustomSayNoDuplicate() throws Exception {
        AppHost.addContact("Cat", "1234567");
        AppHost.addContact("Eve", "99999");
        DuplicateContactActivity activity = AppHost.launch();
        assertEquals(Arrays.asList("1 Cat 1234567", "2 Eve 99999"), rows(activity));
        assertEquals("No Duplicate Contact Found", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass on a toast raised by the Custom click.
        ShadowToast.reset();

        shadowOf(activity).clickMenuItem(R.id.action_custom);
        assertEquals("No Duplicate Contact Found", ShadowToast.getTextOfLatestToast());
        // With no repeats, Custom shows the toast instead of opening the review dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapFlipsTheMark() throws Exception {
        DuplicateContactActivity activity = launchWithFive();
        tap(activity, "bob");
        tap(activity, "Cat");
        assertEquals(Arrays.asList("1 Ann +1 (555) 010-9999", "2 bob 555-010-9999", "3 Cat 1234567 marked",
                "4 Dan 123-4567 marked", "5 Eve 99999"), rows(activity));
        // The statuses follow list order from 0: bob (1) is cleared, Cat (2) is set and Eve (4) is
        // untouched, so a tap flips only its own row's status.
        assertEquals("0 1 0", status(activity, 1) + " " + status(activity, 2) + " " + status(activity, 4));
    }

    private static String status(DuplicateContactActivity activity, int index) {
        // Indexes contactDetails by list position, not by the displayed id.
        return activity.contactDetails.get(index).getContactStatus();
    }

    @Test
    public void sortAlternatesNumberAndNameAndKeepsMarks() throws Exception {
        DuplicateContactActivity activity = launchWithFive();
        // Number order sorts by pre, then post: Eve 0/99999, then Cat and Dan tied at 12/34567 in
        // their earlier order, then Ann and bob at 55501/9999.
        List<String> byNumber = Arrays.asList("5 Eve 99999", "3 Cat 1234567", "4 Dan 123-4567",
                "1 Ann +1 (555) 010-9999", "2 bob 555-010-9999 marked");

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        // Tapping after the sort clears Dan's mark, and the next two sorts must keep that change.
        tap(activity, "Dan");
        assertEquals(byNumber, rows(activity));
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        // The second click sorts by name with case ignored, so lowercase bob stays between Ann and
        // Cat. bob's mark survives both sorts.
        assertEquals(Arrays.asList("1 Ann +1 (555) 010-9999", "2 bob 555-010-9999 marked", "3 Cat 1234567",
                "4 Dan 123-4567", "5 Eve 99999"), rows(activity));
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertEquals(byNumber, rows(activity));
    }

    @Test
    public void deleteRemovesTheMarkedContactsOnlyAfterYes() throws Exception {
        DuplicateContactActivity activity = launchWithFive();
        tap(activity, "Dan");
        tap(activity, "Eve");

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnno).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and leaves all five contacts in the provider.
        assertEquals(Arrays.asList("Ann", "bob", "Cat", "Dan", "Eve"), AppHost.names());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnyes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Ann", "Cat", "Dan"), AppHost.names());
        // The remaining rows keep their first ids (1, 3, 4); they are not renumbered after the
        // delete.
        assertEquals(Arrays.asList("1 Ann +1 (555) 010-9999", "3 Cat 1234567", "4 Dan 123-4567"), rows(activity));
        assertTrue(AppHost.cursorsClosed());
    }

    private static String shows(Dialog dialog) {
        // Formats the review dialog as its number heading and its rows, followed by " <" or " >"
        // for each enabled arrow.
        return ((TextView) dialog.findViewById(R.id.textView2)).getText() + " "
                + AppHost.rows((RecyclerView) dialog.findViewById(R.id.recycleview_customcontactlist))
                + (dialog.findViewById(R.id.imagePrevious).isEnabled() ? " <" : "")
                + (dialog.findViewById(R.id.imagePost).isEnabled() ? " >" : "");
    }

    @Test
    public void customReviewStepsThroughRepeatedNumbersAndDeletesTheMarked() throws Exception {
        AppHost.addContact("Fay", "99999");
        DuplicateContactActivity activity = launchWithFive();
        // Fay is added first and so takes id 1. The groups are ordered by where each number first
        // repeats: bob (3), Dan (5), then Eve (6). In each group the first contact is unmarked and
        // the later ones are marked.
        String first = "5550109999 [2 Ann +1 (555) 010-9999, 3 bob 555-010-9999 marked]";
        String second = "1234567 [4 Cat 1234567, 5 Dan 123-4567 marked]";
        String third = "99999 [1 Fay 99999, 6 Eve 99999 marked]";

        shadowOf(activity).clickMenuItem(R.id.action_custom);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The menu item reads "Auto" while the review dialog is open.
        assertEquals("Auto", AppHost.menuTitle(activity, R.id.action_custom));
        assertEquals(first + " >", shows(dialog));
        dialog.findViewById(R.id.imagePost).performClick();
        assertEquals(second + " < >", shows(dialog));
        dialog.findViewById(R.id.imagePost).performClick();
        assertEquals(third + " <", shows(dialog));
        dialog.findViewById(R.id.imagePrevious).performClick();
        assertEquals(second + " < >", shows(dialog));

        // Submit on a number that then stops repeating shows the next one, or the last one left
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Submit on 1234567 deletes the marked Dan, so that number no longer repeats and the
        // dialog moves on to the next group, 99999.
        assertEquals(third + " <", shows(dialog));
        dialog.findViewById(R.id.btnSubmit).performClick();
        // With Eve deleted and no next group, the dialog falls back to the only group left. It
        // shows no arrows because there is nowhere to step.
        assertEquals(first, shows(dialog));
        assertEquals(Arrays.asList("1 Fay 99999", "2 Ann +1 (555) 010-9999", "3 bob 555-010-9999 marked",
                "4 Cat 1234567"), rows(activity));

        AppHost.tap((RecyclerView) dialog.findViewById(R.id.recycleview_customcontactlist), "bob");
        AppHost.tap((RecyclerView) dialog.findViewById(R.id.recycleview_customcontactlist), "Ann");
        // Taps in the dialog's list change the activity's statuses: Ann, at position 1, is now
        // marked, and bob, at position 2, is cleared.
        assertEquals("1 0", status(activity, 1) + " " + status(activity, 2));
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertFalse(dialog.isShowing());
        // Deleting Ann ends the last repeat, so Submit closes the dialog, and the provider keeps
        // Fay, bob and Cat.
        assertEquals(Arrays.asList("Fay", "bob", "Cat"), AppHost.names());
    }

    @Test
    public void customModeClosesAndAutoSwitchesBack() throws Exception {
        DuplicateContactActivity activity = launchWithFive();
        shadowOf(activity).clickMenuItem(R.id.action_custom);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnclose).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The close button dismisses the dialog and restores the "Custom" title.
        assertEquals("Custom", AppHost.menuTitle(activity, R.id.action_custom));

        shadowOf(activity).clickMenuItem(R.id.action_custom);
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling the dialog, unlike the close button, leaves the title at "Auto".
        assertEquals("Auto", AppHost.menuTitle(activity, R.id.action_custom));
        AppHost.addContact("Gus", "42");
        shadowOf(activity).clickMenuItem(R.id.action_custom);
        assertEquals("Custom", AppHost.menuTitle(activity, R.id.action_custom));
        // Clicking while in Auto mode switches back to Custom and reloads from the provider, so
        // Gus, added meanwhile, appears with id 6.
        assertEquals("6 Gus 42", rows(activity).get(5));
    }

    @Test
    public void adsAreRequestedOnlyOnlineAndBackLeaves() throws Exception {
        DuplicateContactActivity activity = launchWithFive();
        // A launch with a network logs two requests under "Ads".
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = AppHost.launch();
        assertEquals(5, rows(activity).size());
        // The count stays at 2 after a launch with no active network info, so that launch made no
        // ad request, while the list still loads all five contacts.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
