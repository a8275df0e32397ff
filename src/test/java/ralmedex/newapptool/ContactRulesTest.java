/*
 * Checks the contact rules against a freshly registered in-memory contacts provider. The rules are
 * ContactDetailDB's reading and sorting, the duplicate marks that RecycleviewContactList writes
 * into GlobalData, and the repeat numbering that DuplicateContactActivity.setmainHashSet builds.
 * Pre and post are the first and last five of a number's last ten digits, held as numbers, so
 * leading zeros drop.
 */
package ralmedex.newapptool;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralmedex.adapters.RecycleviewContactList;
import ralmedex.data.local.ContactDetailDB;
import ralmedex.data.local.GlobalData;
import ralmedex.data.model.ContactDetail;
import ralmedex.data.model.HashSetContact;

/** The rules that the jobs rest on: reading, sorting, the duplicate test and the custom numbering. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

    @Before
    public void setUp() {
        // Runs before each test so every test starts from an empty provider and from zeroed
        // GlobalData sort and mode flags.
        AppHost.registerContacts();
    }

    /**
     * Takes alternating name and number arguments. Each contact's id is the index of its name, so
     * ids run 0, 2, 4 and so on.
     */
    private static ArrayList<ContactDetail> contacts(String... nameAndNumber) {
        ArrayList<ContactDetail> contacts = new ArrayList<>();
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            ContactDetail contact = new ContactDetail();
            contact.setContactId(String.valueOf(i));
            contact.setContactName(nameAndNumber[i]);
            contact.setContactNumber(nameAndNumber[i + 1]);
            contacts.add(contact);
        }
        return contacts;
    }

    private static List<String> shown(List<ContactDetail> contacts) {
        List<String> shown = new ArrayList<>();
        for (ContactDetail contact : contacts) {
            // Each entry reads "name number pre/post", so one string checks both the raw number
            // and its split.
            shown.add(contact.getContactName() + " " + contact.getContactNumber() + " " + contact.getContactNumberPre()
                    + "/" + contact.getContactNumberPost());
        }
        return shown;
    }

    @Test
    public void getContactKeepsTheFirstNumberOfEachContactAndSplitsTheLastTenDigits() {
        // Only Ann's first number, 555 123 4567, is kept; her second number, 999, is dropped.
        AppHost.addContact("Ann", "+1 (555) 123-4567", "999");
        AppHost.addContact("Cat", "1234567");
        AppHost.addContact("Eve", "99999");
        AppHost.addContact("Nil", "n/a");
        AppHost.addContact("Nul", (String) null);
        AppHost.addContact("Zed", "5");
        // Digits 15551234567 leave the last ten, 5551234567, which split into 55512 and 34567. A
        // number with no digits, or a null number, gives 0/0.
        assertEquals(Arrays.asList("Ann +1 (555) 123-4567 55512/34567", "Cat 1234567 12/34567", "Eve 99999 0/99999",
                "Nil n/a 0/0", "Nul  0/0", "Zed 5 0/5"),
                shown(new ContactDetailDB(RuntimeEnvironment.getApplication()).GetContact()));
    }

    @Test
    public void sortsByTheLastTenDigitsOrByNameIgnoringCase() {
        ContactDetailDB db = new ContactDetailDB(RuntimeEnvironment.getApplication());
        AppHost.addContact("dan", "555 123 4567");
        AppHost.addContact("Bob", "444 009 9999");
        AppHost.addContact("cat", "555 120 0001");
        AppHost.addContact("Ann", "99999");
        ArrayList<ContactDetail> contacts = db.GetContact();
        // The post sort runs first and the pre sort last, so the order comes out by pre and then
        // by post: cat and dan share pre 55512 and are ordered by post, 1 before 34567.
        assertEquals(Arrays.asList("Ann 99999 0/99999", "Bob 444 009 9999 44400/99999", "cat 555 120 0001 55512/1",
                "dan 555 123 4567 55512/34567"), shown(db.getSortPreNumber(db.getSortPostNumber(contacts))));
        AppHost.addContact("ben", "1");
        // Ann, ben, Bob: lowercase ben sits between the capitalised names, so case is ignored.
        assertEquals(Arrays.asList("Ann 99999 0/99999", "ben 1 0/1", "Bob 444 009 9999 44400/99999",
                "cat 555 120 0001 55512/1", "dan 555 123 4567 55512/34567"), shown(db.getSortName(db.GetContact())));
    }

    @Test
    public void repeatsCompareDigitsOnlyAndAtMostTheLastTen() {
        // A and B both end in 5550109999 once non-digits go and only the last ten remain. C keeps
        // its leading zero, so it differs from D, while E's digits, 123456, equal D's.
        new RecycleviewContactList(RuntimeEnvironment.getApplication(), contacts("A", "+44 555 010 9999", "B", "+1 555-010-9999",
                "C", "0123456", "D", "123456", "E", "12-34-56"), 0);
        List<String> marks = new ArrayList<>();
        for (String[] row : GlobalData.contactlistposition) {
            marks.add(row[5]);
        }
        // Column 5 of each row is the mark: only the later member of each pair (B, E) is marked,
        // and the count of marks is 2.
        assertEquals(Arrays.asList("0", "1", "0", "0", "1"), marks);
        assertEquals(2, GlobalData.duplicatecontact);
    }

    @Test
    public void customReviewNumbersEachRepeatedNumberOnceInOrderOfItsFirstRepeat() throws Exception {
        DuplicateContactActivity activity = AppHost.launch();
        // The number 222 first repeats at c and 111 at e, so they are numbered 1 and 2. The entry
        // "2-2-2" falls into the 222 group rather than forming a third one.
        activity.setmainHashSet(contacts("a", "222", "b", "111", "c", "222", "d", "2-2-2", "e", "111"));
        // Pre-sized to two entries, so an id outside 1..2 makes set throw and fails the test.
        List<String> numbered = new ArrayList<>(Arrays.asList("", ""));
        for (HashSetContact repeated : activity.mainhashSet) {
            numbered.set(repeated.getContactId() - 1, repeated.getContactNumber());
        }
        assertEquals(Arrays.asList("222", "111"), numbered);
        assertEquals(2, activity.maxcount);
    }
}
