package de.cyrirex.ems.core.tasks;

import android.os.AsyncTask;

import de.cyrirex.ems.core.IProgressTracker;

/**
 * An AsyncTask that reports its progress texts and its end, done or cancelled, to a progress
 * tracker. Without a tracker (detached by retainTask) the reports are dropped.
 */
public abstract class ProgressTrackedTask<Result> extends AsyncTask<String, String, Result> {

	private IProgressTracker progressTracker;

	public void setProgressTracker(IProgressTracker progressTracker) {
		this.progressTracker = progressTracker;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (progressTracker != null) {
			progressTracker.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (progressTracker != null) {
			progressTracker.onComplete();
		}
	}

	@Override
	protected void onCancelled() {
		if (progressTracker != null) {
			progressTracker.onComplete();
		}
	}
}
