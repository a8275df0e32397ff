/*
 * Holds one contact as ContactDetailDB builds it: the ID, the display name, the raw number text
 * and two integers taken from the number's digits for sorting.
 */
package ralmedex.data.model;

public class ContactDetail {

    public String ContactId;
    public String ContactName;
    public String ContactNumber;
    /**
     * Pre is the digits before the last five, within the last ten; post is the last five. Both are
     * 0 when the number has no digits.
     */
    public int ContactNumberPre;
    public int ContactNumberPost;

    /**
     * Every new instance starts with status "0".
     */
    public String ContactStatus="0";

    public void setContactId(String id) {
        ContactId = id;
    }

    public String getContactId() {
        return ContactId;
    }
    
    public void setContactName(String name) {
        ContactName = name;
    }

    public String getContactName() {
        return ContactName;
    }
    
    public void setContactNumber(String number) {
        ContactNumber = number;
    }

    public String getContactNumber() {
        return ContactNumber;
    }
    
    public void setContactNumberPre(int numberpre) {
        ContactNumberPre = numberpre;
    }

    public int getContactNumberPre() {
        return ContactNumberPre;
    }
    
    public void setContactNumberPost(int numberpost) {
        ContactNumberPost = numberpost;
    }

    public int getContactNumberPost() {
        return ContactNumberPost;
    }
    
    public void setContactStatus(String contactStatus) {
        ContactStatus = contactStatus;
    }

    public String getContactStatus() {
        return ContactStatus;
    }
}
