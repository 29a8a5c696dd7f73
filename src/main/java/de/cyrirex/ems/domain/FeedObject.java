/*
 * Holds one news feed entry: id, title, description, archived and published flags, modified date
 * and a udid string. The constructor sets only id, title and description, so the flags stay false
 * and the date and udid stay null until their setters run. The two text methods build display
 * strings from these fields.
 */
package de.cyrirex.ems.domain;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

// ###############################################################################
// Object used for News Feed
// ###############################################################################
public class FeedObject {
	
	// ---------------------------------------------------------------------------
	// fields
	// ---------------------------------------------------------------------------
	private int fid;
	private String title;
	private String description;
	private boolean isArchived;
	private boolean isPublished;
	/**
	 * Only set through setModifiedDate; textForLabel depends on it.
	 */
	private Date modifiedDate;
	private String udid;
	@SuppressWarnings("unused")
	private static final String TAG = "XMLDataService";
	
	// ---------------------------------------------------------------------------	
	public FeedObject(int fid,String title,String description){
		this.fid=fid;
		this.title=title;
		this.description=description;
	}
	
	/**
	 * Formats modifiedDate in the English medium date style, then appends a period, a space and
	 * the title. modifiedDate must be set first, since the constructor leaves it null.
	 */
	public String textForLabel(){
		DateFormat df= DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.ENGLISH);	
		String ld=df.format(this.modifiedDate);
		return ld + ". " + this.title;
	}//end text for label
	
	public String textForDetailTextLabel(){
		// The description is returned as is.
		return this.description;
	}//end text for detail text label
	

    // ---------------------------------------------------------------------------
	// getters/setters
    // ---------------------------------------------------------------------------
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isArchived() {
		return isArchived;
	}
	public void setArchived(boolean isArchived) {
		this.isArchived = isArchived;
	}
	public boolean isPublished() {
		return isPublished;
	}
	public void setPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}
	public Date getModifiedDate() {
		return modifiedDate;
	}
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	
}//end class
