package de.cyrirex.ems.core.managers;

import android.app.Activity;

import de.cyrirex.ems.core.listeners.OnPDFTaskCompleteListener;
import de.cyrirex.ems.core.tasks.PDFTask;

/**
 * Runs PDFTasks behind a progress dialog and hands each finished one to its listener.
 */
public class PDFTaskManager extends TaskManager<PDFTask> {

	private final OnPDFTaskCompleteListener taskCompleteListener;

	public PDFTaskManager(Activity activity, OnPDFTaskCompleteListener taskCompleteListener) {
		super(activity);
		this.taskCompleteListener = taskCompleteListener;
	}

	@Override
	protected void onTaskComplete(PDFTask task) {
		taskCompleteListener.onTaskComplete(task);
	}
}
