package de.cyrirex.ems.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.main.EMS;

public class CallService {

	private static EMS state;

	public static void setState(EMS state) {
		CallService.state = state;
	}

	/**
	 * Dials the number at once; an empty number only shows a toast.
	 */
	public static void callTo(Activity a, String number) {
		if (number == null || number.length() == 0) {
			Toast.makeText(state, state.getString(R.string.callNotConfigured), Toast.LENGTH_LONG).show();
		} else {
			a.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
		}
	}

	/**
	 * For the hidden numbers: dials only for a granted user, else shows the message for the user's
	 * state.
	 */
	public static void restrictedCall(Activity a, String number) {
		int msg;
		switch (RegisterService.getUserState()) {
		case UserStateGranted:
			callTo(a, number);
			return;
		case UserStatePending:
			msg = R.string.pendingMessage;
			break;
		case UserStateBlocked:
			msg = R.string.blockedMsg;
			break;
		default:
			msg = R.string.registerMessage;
		}
		Toast.makeText(state, state.getString(msg), Toast.LENGTH_LONG).show();
	}
}
