package de.cyrirex.ems.core.tasks;

import de.cyrirex.ems.network.HTTPPostHandler;

/**
 * Downloads the XML of one task of the web service, e.g. "emergencies" or "hospitals".
 */
public class WebXMLTask extends ProgressTrackedTask<String> {

	// ----------------------------------------------------------------
	// fields
	// ----------------------------------------------------------------
	private String url;
	private String task;
	// ----------------------------------------------------------------
	public WebXMLTask(String url, String task) {
		this.url = url;
		this.task = task;
	}

	@Override
	protected String doInBackground(String... params) {
		// A task cancelled before it starts returns null without any request.
		if (isCancelled()) {
			return null;
		}
		try {
			publishProgress("Loading... Please wait...");
			return HTTPPostHandler.xmlStringForTask(url, task);
		} catch (Exception ex) {
			return null;
		}
	}// end doInBackground

}
