/*
 * Fetches a news feed as text in the background by passing the address and feed id to
 * HTTPPostHandler.feedString.
 */
package de.cyrirex.ems.core.tasks;

import de.cyrirex.ems.network.HTTPPostHandler;

public class FeedTask extends WebXMLTask {

	// ----------------------------------------------------------------
	// fields
	// ----------------------------------------------------------------
	private String fid;
	private String link;
	// ----------------------------------------------------------------
	public FeedTask(String xmlFile,String fid) {
		// The parent gets the address as its file, with an empty second argument.
		super(xmlFile, "");
		this.link=xmlFile;
		this.fid=fid;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String contents=null;
		if(isCancelled()){
			return null;
		}
		
		try{
			publishProgress("Loading... Please wait...");
			contents=HTTPPostHandler.feedString(link,fid);
		}catch(Exception ex){
			// Any failure yields null, the same result as a cancelled start.
			contents=null;
		}		
		return contents;
	}// end doInBackground

}
