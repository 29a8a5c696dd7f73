package de.cyrirex.ems.core.managers;

import android.app.Activity;

import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.tasks.WebXMLTask;

/**
 * Runs WebXMLTasks behind a progress dialog and hands each finished one to its listener.
 */
public class WebXMLTaskManager extends TaskManager<WebXMLTask> {

	private final OnWebXMLTaskCompleteListener taskCompleteListener;

	public WebXMLTaskManager(Activity activity, OnWebXMLTaskCompleteListener taskCompleteListener) {
		super(activity);
		this.taskCompleteListener = taskCompleteListener;
	}

	@Override
	protected void onTaskComplete(WebXMLTask task) {
		taskCompleteListener.onTaskComplete(task);
	}
}
