package de.cyrirex.ems.domain;

// ###############################################################################
// Object used for a Person of a hospital's staff
// ###############################################################################
public class Person {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private int pID;
	private int hID;
	private String firstname;
	private String lastname;
	private String title;
	private String position;
	private String phone;
	private String sms;
	private String mail;
	private String img;

	// ---------------------------------------------------------------------------
	/**
	 * Title, first and last name, e.g. "Dr. Jane Doe".
	 */
	public String getHeader() {
		return (title + " " + getNameData()).trim();
	}

	/**
	 * First and last name.
	 */
	public String getNameData() {
		return firstname + " " + lastname;
	}

	public String getOtherInfo() {
		return position;
	}

	/**
	 * Sums the contact data the person has: 1 for a mail, 2 for an sms number and 4 for a phone.
	 * PersonAdapter lays out its rows by this sum.
	 */
	public int getAmountOfCells() {
		int amount = 0;
		if (mail.length() > 0) {
			amount += 1;
		}
		if (sms.length() > 0) {
			amount += 2;
		}
		if (phone.length() > 0) {
			amount += 4;
		}
		return amount;
	}

	// ---------------------------------------------------------------------------
	// getters/setters
	// ---------------------------------------------------------------------------
	public int getpID() {
		return pID;
	}
	public void setpID(int pID) {
		this.pID = pID;
	}
	public int gethID() {
		return hID;
	}
	public void sethID(int hID) {
		this.hID = hID;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}//end class
