/*
 * Registers the user with a remote service and queries the registration state, using the EMS
 * instance from setState for the udid, the server URL resource and system services. Both requests
 * post a task name, fixed credentials and the udid through HTTPPostHandler.handleUser. getUDID
 * builds the device id that EMS stores on first launch, so setState must run first.
 */
package de.cyrirex.ems.services;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import de.cyrirex.ems.domain.User;
import de.cyrirex.ems.enums.UserState;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.network.HTTPPostHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RegisterService {
	
	private static final String TAG = "RegisterService";
	
	private static EMS state;
	
	public static void setState(EMS state) {
		RegisterService.state = state;
	}

	/**
	 * Returns the raw server reply, or null when the request throws.
	 */
	public static String addUser(User user) {
		Map<String, String> kvPairs = new HashMap<String, String>();  
		kvPairs.put("task", "register");
		kvPairs.put("sUsername", "iPhone");
		kvPairs.put("sPassword", "SERVICE_PASSWORD");
		kvPairs.put("firstname", user.getFirstname());
		kvPairs.put("lastname", user.getLastname());
		kvPairs.put("phone", user.getPhone());
		kvPairs.put("mail", user.getMail());
		kvPairs.put("organisation", user.getOrganisation());
		kvPairs.put("certification", user.getCertification());
		kvPairs.put("stateValue", user.getStateValue());
		kvPairs.put("countyValue", user.getCountyValue());
		kvPairs.put("udid", state.getUdid());
		String s = null;
		try {
			s = HTTPPostHandler.handleUser(state.getString(R.string.handleUserUrl), kvPairs);
		} catch (Exception e) {
		}
		return s;
	
	}
	
	public static UserState getUserState() {
		UserState userState;
		Map<String, String> kvPairs = new HashMap<String, String>();
		kvPairs.put("task", "check");
		kvPairs.put("sUsername", "iPhone");
		kvPairs.put("sPassword", "SERVICE_PASSWORD");
		kvPairs.put("udid", state.getUdid());
		try {
			String res = HTTPPostHandler.handleUser(state.getString(R.string.handleUserUrl), kvPairs);
			// The reply must be a plain integer used as a UserState ordinal, so "2" picks the
			// third constant. Non-numeric or out-of-range replies, and any request failure, fall
			// back to UserStateNone.
			int value = Integer.parseInt(res);
			userState = UserState.values()[value];
		} catch (Exception e) {
			userState = UserState.UserStateNone;
		}
		return userState;
	}

	/**
	 * Builds the id from 15 characters of the telephony device id, a fixed 9-character separator
	 * and 16 characters of ANDROID_ID, which is 40 in total. A missing or short part is replaced
	 * or padded with random digits before truncation. For example, a 14-character device id gets
	 * random digits appended and is then cut to 15.
	 */
	public static String getUDID() {
		TelephonyManager telephonyManager = (TelephonyManager) state.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		if (imei == null) { 
			imei = new Random().nextInt(99999999) + "x" + new Random().nextInt(999999);
		}
		if (imei.length() < 15) {
			imei = imei + new Random().nextInt(999999) + "x" + new Random().nextInt(99999999);
		}
		imei = imei.substring(0, 15);
		String aid = Settings.Secure.getString(state.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (aid == null) {
			aid = new Random().nextInt(99999999) + "x" + new Random().nextInt(9999999);
		}
		if (aid.length() < 16) {
			aid = aid + new Random().nextInt(9999993) + "*" + new Random().nextInt(99999999);
		}
		aid = aid.substring(0, 16);
		String udid = imei+"xx--x--xx"+aid;
		if (udid.length() < 40) {
			udid = udid + new Random().nextInt(9999993) + "*" + new Random().nextInt(99999999);
		}
		udid = udid.substring(0, 40);
		return udid;
	}
}
