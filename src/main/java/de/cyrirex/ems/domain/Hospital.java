/*
 * Holds one hospital's data as a mutable bean that is filled field by field through setters. There
 * is no constructor with arguments, so every field starts as null, or 0 for hID, until its setter
 * runs. getHeaderString joins the name and address fields into the text shown at the top of the
 * hospital screens.
 */
package de.cyrirex.ems.domain;

import android.location.Location;

import java.util.ArrayList;

// ###############################################################################
// Object used for a Hospital
// ###############################################################################
public class Hospital {

	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private int hID;
	private String name;
	private String street;
	private String zip;
	private String city;
	private String mcPhone;
	private String phone;
	private String strRF;
	private String img;
	private String imgSmall;
	/**
	 * Stays null until setLocation is called, so callers of getLocation must handle null.
	 */
	private Location location;
	/**
	 * setCases stores the given list itself and getCases returns that same reference, so changing
	 * the returned list changes this hospital's cases.
	 */
	private ArrayList<EmergencyCase> cases;

	// ---------------------------------------------------------------------------
	/**
	 * The name over the street and "zip city", the header of the hospital screens.
	 */
	public String getHeaderString() {
		// String concatenation turns an unset (null) part into the word "null". Example: name "N",
		// street "S", zip "Z" and city "C" give "N\nS\nZ C", which is three lines, with zip and
		// city sharing the last one.
		return name + "\n" + street + "\n" + zip + " " + city;
	}

	// ---------------------------------------------------------------------------
	// getters/setters
	// ---------------------------------------------------------------------------
	public int gethID() {
		return hID;
	}
	public void sethID(int hID) {
		this.hID = hID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getMcPhone() {
		return mcPhone;
	}
	public void setMcPhone(String mcPhone) {
		this.mcPhone = mcPhone;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setStrRF(String strRF) {
		this.strRF = strRF;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setImgSmall(String imgSmall) {
		this.imgSmall = imgSmall;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public ArrayList<EmergencyCase> getCases() {
		return cases;
	}
	public void setCases(ArrayList<EmergencyCase> cases) {
		this.cases = cases;
	}

}//end class
