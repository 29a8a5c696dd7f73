/*
 * Holds one case of an emergency as its own id, a display name and an eid. All three are fixed in
 * the constructor and only read afterwards through getters, so a case never changes once it is
 * built.
 */
package de.cyrirex.ems.domain;

// ###############################################################################
// Object used for an EmergencyCase, a case of one Emergency
// ###############################################################################
public class EmergencyCase {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private int ecID;
	private String name;
	private int eid;

	// ---------------------------------------------------------------------------
	public EmergencyCase(int ecID, String name, int eid) {
		// Values are stored as given without any check, so a null name is kept and returned as
		// null.
		this.ecID = ecID;
		this.name = name;
		this.eid = eid;
	}

	// ---------------------------------------------------------------------------
	// getters
	// ---------------------------------------------------------------------------
	public int getEcID() {
		return ecID;
	}
	public String getName() {
		return name;
	}
	public int getEid() {
		return eid;
	}

}//end class
