package de.cyrirex.ems.core.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import de.cyrirex.ems.core.IProgressTracker;
import de.cyrirex.ems.core.tasks.ProgressTrackedTask;

/**
 * Runs one task at a time behind a cancelable progress dialog and hands the task to
 * onTaskComplete when it ends, done or cancelled.
 */
public abstract class TaskManager<T extends ProgressTrackedTask<?>> implements IProgressTracker,
		DialogInterface.OnCancelListener {

	private final ProgressDialog progressDialog;
	private T task;

	protected TaskManager(Activity activity) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(this);
	}

	public void setupTask(T task) {
		this.task = task;
		task.setProgressTracker(this);
		progressDialog.show();
		task.execute();
	}

	@Override
	public void onProgress(String text) {
		progressDialog.setMessage(text);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The task then ends through onCancelled, which calls onComplete.
		task.cancel(true);
	}

	@Override
	public void onComplete() {
		progressDialog.dismiss();
		onTaskComplete(task);
	}

	protected abstract void onTaskComplete(T task);

	/**
	 * Detaches this manager from its task and returns the task, e.g. across a configuration change.
	 */
	public T retainTask() {
		if (task != null) {
			task.setProgressTracker(null);
		}
		return task;
	}
}
