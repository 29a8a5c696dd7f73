/*
 * Checks connectivity through system services of the given Activity. haveInternet reports whether
 * an active network exists and is connected, and haveGPS whether the GPS location provider is
 * enabled.
 */
package de.cyrirex.ems.services;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkService {

	public static boolean haveInternet(Activity a) {
		ConnectivityManager connMgr = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean result = false;
		// When there is no active network, getActiveNetworkInfo returns null, which is treated as
		// offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			result = true;
		}
		return result; 
	}
	
	public static boolean haveGPS(Activity a) {
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
		
}
