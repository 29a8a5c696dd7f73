package de.cyrirex.ems.services;

public class ConvertService {

	/**
	 * Converts decimal degrees to degrees, minutes and seconds after rounding to six decimals. For
	 * example, 12.5 gives "12° 30′ 0″", or "12 30 0" when sms is true.
	 */
	public static String strCoord(double value, boolean sms) {
		int signlon = 1;
		if (value <= 0) {
			signlon = -1;
		} 
		double lonAbs = Math.abs(Math.round(value*1000000));
		double la = lonAbs / 1000000;
		double fl = Math.floor(lonAbs / 1000000);
		String grad = (signlon < 0 && lonAbs > 0 ? "-" : "") + (int) fl;
		int min = (int) Math.floor((la - fl) * 60);
		int sec = (int) (Math.floor(((la - fl) * 60 - Math.floor((la - fl) * 60)) * 100000) * 60 / 100000);
		return sms ? grad + " " + min + " " + sec : grad+"\u00b0 "+min+"\u2032 "+sec+"\u2033";
	}
	
}
