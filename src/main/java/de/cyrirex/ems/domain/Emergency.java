/*
 * Holds one emergency type as an id, a display name and an image name. The constructor is the only
 * place these fields are set and the class has no setters, so an Emergency never changes after it
 * is built and is read only through its three getters.
 */
package de.cyrirex.ems.domain;

// ###############################################################################
// Object used for an Emergency (type of emergency)
// ###############################################################################
public class Emergency {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private int ecID;
	private String name;
	private String imgName;

	// ---------------------------------------------------------------------------
	public Emergency(int ecID, String name, String imgName) {
		// Values are stored exactly as passed, with no checks; a null name or image name stays
		// null and is returned as null.
		this.ecID = ecID;
		this.name = name;
		this.imgName = imgName;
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
	public String getImgName() {
		return imgName;
	}

}//end class
