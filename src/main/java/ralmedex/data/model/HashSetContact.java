/*
 * Pairs a 1-based index with a normalized phone number; the duplicate screen creates one for each
 * number that several contacts share.
 */
package ralmedex.data.model;

public class HashSetContact {
	public int ContactId;
	public String ContactNumber;

	public void setContactId(int id) {
		ContactId = id;
	}

	public int getContactId() {
		return ContactId;
	}
	
	public void setContactNumber(String number) {
		ContactNumber = number;
	}

	public String getContactNumber() {
		return ContactNumber;
	}
}
