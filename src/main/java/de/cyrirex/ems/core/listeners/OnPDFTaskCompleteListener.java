package de.cyrirex.ems.core.listeners;

import de.cyrirex.ems.core.tasks.PDFTask;

// interface to define general PDF Task completion routine
public interface OnPDFTaskCompleteListener {
	/**
	 * Receives the finished task itself, so the listener can query its outcome.
	 */
	void onTaskComplete(PDFTask result);		
}//end interface
