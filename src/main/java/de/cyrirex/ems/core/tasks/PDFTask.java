package de.cyrirex.ems.core.tasks;

import android.net.Uri;

import de.cyrirex.ems.services.AssetsDataService;

/**
 * Copies one document of the assets to the app's files for an external viewer.
 */
public class PDFTask extends ProgressTrackedTask<Uri> {

	private String path;

	public PDFTask(String path) {
		this.path = path;
	}

	@Override
	protected Uri doInBackground(String... params) {
		if (isCancelled()) {
			return null;
		}
		try {
			publishProgress("Loading... Please wait...");
			return AssetsDataService.getDocumentUri(path);
		} catch (Exception ex) {
			return null;
		}
	}// end doInBackground

}
