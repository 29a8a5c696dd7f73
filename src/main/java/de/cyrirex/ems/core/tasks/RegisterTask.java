package de.cyrirex.ems.core.tasks;

import de.cyrirex.ems.domain.User;
import de.cyrirex.ems.services.RegisterService;

/**
 * Sends the registration of a user; the result is the service's answer, or null on failure.
 */
public class RegisterTask extends ProgressTrackedTask<String> {

	private User user;

	public RegisterTask(User user) {
		this.user = user;
	}

	@Override
	protected String doInBackground(String... params) {
		if (isCancelled()) {
			return null;
		}
		publishProgress("Sending... Please wait...");
		return RegisterService.addUser(user);
	}// end doInBackground

}
