/*
 * Pairs a mail address with a description that is shown to the user. Both are fixed in the
 * constructor and read through getters. EKGListActivity puts getAddress into the recipient field
 * of the mail it builds.
 */
package de.cyrirex.ems.domain;

// ###############################################################################
// Object used for an EKG mail address
// ###############################################################################
public class MailAddress {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private String address;
	private String description;

	// ---------------------------------------------------------------------------
	public MailAddress(String address, String description) {
		// Values are stored as given. Nothing checks the address format here, so a bad address
		// only shows up in the mail app.
		this.address = address;
		this.description = description;
	}

	// ---------------------------------------------------------------------------
	// getters
	// ---------------------------------------------------------------------------
	public String getAddress() {
		return address;
	}
	public String getDescription() {
		return description;
	}

}//end class
