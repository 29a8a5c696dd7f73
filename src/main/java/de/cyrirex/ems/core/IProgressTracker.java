package de.cyrirex.ems.core;

// defines progress monitoring methods
public interface IProgressTracker {
	// progress update with a status text
	void onProgress(String text);
	// process is finished
	void onComplete();
}//end interface
