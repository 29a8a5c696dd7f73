package de.cyrirex.ems.core.listeners;

import de.cyrirex.ems.core.tasks.RegisterTask;

// interface to define general Register Task completion routine
public interface OnRegisterTaskCompleteListener {
	/**
	 * Receives the finished task itself, so the listener can query its outcome.
	 */
	void onTaskComplete(RegisterTask result);		
}//end interface
