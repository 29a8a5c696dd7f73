package de.cyrirex.ems.core.managers;

import android.app.Activity;

import de.cyrirex.ems.core.listeners.OnRegisterTaskCompleteListener;
import de.cyrirex.ems.core.tasks.RegisterTask;

/**
 * Runs RegisterTasks behind a progress dialog and hands each finished one to its listener.
 */
public class RegisterTaskManager extends TaskManager<RegisterTask> {

	private final OnRegisterTaskCompleteListener taskCompleteListener;

	public RegisterTaskManager(Activity activity, OnRegisterTaskCompleteListener taskCompleteListener) {
		super(activity);
		this.taskCompleteListener = taskCompleteListener;
	}

	@Override
	protected void onTaskComplete(RegisterTask task) {
		taskCompleteListener.onTaskComplete(task);
	}
}
