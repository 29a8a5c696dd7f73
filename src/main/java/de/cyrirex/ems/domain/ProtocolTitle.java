/*
 * Describes one protocol or pocket card part as a title, a subtitle, a document file name and a
 * type. All four are set once in the constructor, and the class offers no setters.
 */
package de.cyrirex.ems.domain;

// ###############################################################################
// Object used for one protocol (or pocket card part) and its document
// ###############################################################################
public class ProtocolTitle {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private String title;
	private String subtitle;
	private String file;
	private String type;

	// ---------------------------------------------------------------------------
	public ProtocolTitle(String title, String subtitle, String file, String type) {
		// Values are kept exactly as given. A null file or type is not rejected and comes back as
		// null from its getter.
		this.title = title;
		this.subtitle = subtitle;
		this.file = file;
		this.type = type;
	}

	// ---------------------------------------------------------------------------
	// getters
	// ---------------------------------------------------------------------------
	public String getTitle() {
		return title;
	}
	public String getFile() {
		return file;
	}
	public String getType() {
		return type;
	}

}//end class
