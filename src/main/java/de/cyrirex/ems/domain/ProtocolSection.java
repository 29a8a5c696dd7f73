/*
 * Groups protocols under one section. The name and section key are fixed by the constructor, while
 * the list of ProtocolTitle entries is attached afterwards through setProtocols, so a section can
 * be created before its protocols are known.
 */
package de.cyrirex.ems.domain;

import java.util.ArrayList;

// ###############################################################################
// Object used for a section of protocols
// ###############################################################################
public class ProtocolSection {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private String name;
	private String section;
	/**
	 * Stays null until setProtocols is called, so a freshly built section returns null from
	 * getProtocols and not an empty list.
	 */
	private ArrayList<ProtocolTitle> protocols;

	// ---------------------------------------------------------------------------
	public ProtocolSection(String name, String section) {
		this.name = name;
		this.section = section;
	}

	// ---------------------------------------------------------------------------
	// getters/setters
	// ---------------------------------------------------------------------------
	public String getName() {
		return name;
	}
	public String getSection() {
		return section;
	}
	public ArrayList<ProtocolTitle> getProtocols() {
		return protocols;
	}
	public void setProtocols(ArrayList<ProtocolTitle> protocols) {
		// Stores the caller's list itself, so later changes made to that list show up in this
		// section.
		this.protocols = protocols;
	}

}//end class
