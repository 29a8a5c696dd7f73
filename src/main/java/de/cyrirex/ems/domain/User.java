/*
 * Carries the registration data of one user as eight strings that are fixed in the constructor and
 * read back through getters. RegisterTask holds one User and passes it to RegisterService.addUser
 * on its background thread, so the object is shared between threads but is never changed after it
 * is built.
 */
package de.cyrirex.ems.domain;

// ###############################################################################
// Object used for the registration of a user for the GPS service
// ###############################################################################
public class User {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private String firstname;
	private String lastname;
	private String phone;
	private String mail;
	private String organisation;
	private String certification;
	private String stateValue;
	private String countyValue;

	// ---------------------------------------------------------------------------
	public User(String firstname, String lastname, String phone, String mail,
			String organisation, String certification, String stateValue, String countyValue) {
		// Every value is stored as given. Empty or null entries are not rejected here and reach
		// the registration service unchanged.
		this.firstname = firstname;
		this.lastname = lastname;
		this.phone = phone;
		this.mail = mail;
		this.organisation = organisation;
		this.certification = certification;
		this.stateValue = stateValue;
		this.countyValue = countyValue;
	}

	// ---------------------------------------------------------------------------
	// getters
	// ---------------------------------------------------------------------------
	public String getFirstname() {
		return firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public String getPhone() {
		return phone;
	}
	public String getMail() {
		return mail;
	}
	public String getOrganisation() {
		return organisation;
	}
	public String getCertification() {
		return certification;
	}
	public String getStateValue() {
		return stateValue;
	}
	public String getCountyValue() {
		return countyValue;
	}

}//end class
