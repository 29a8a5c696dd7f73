package de.cyrirex.ems.core.listeners;

import de.cyrirex.ems.core.tasks.WebXMLTask;

// interface to define general Web XML Task completion routine
public interface OnWebXMLTaskCompleteListener {
	/**
	 * Receives the finished task itself, so the listener can query its outcome.
	 */
	void onTaskComplete(WebXMLTask result);	
}//end interface
