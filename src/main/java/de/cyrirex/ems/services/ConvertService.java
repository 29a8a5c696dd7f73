/*
 * Formats a decimal-degree coordinate as degrees, minutes and seconds, with symbols or as
 * space-separated numbers when sms is true.
 */
package de.cyrirex.ems.services;

public class ConvertService {

	public static String strCoord(double value, boolean sms) {
		int sign = 1;
		if (value <= 0) {
			sign = -1;
		} 
		// Rounding to micro-degrees comes first, so 12.5 gives "12° 30′ 0″". Tiny values that
		// round to zero, and zero itself, lose the minus sign.
		double absMicroDegrees = Math.abs(Math.round(value*1000000));
		double degrees = absMicroDegrees / 1000000;
		double wholeDegrees = Math.floor(absMicroDegrees / 1000000);
		String grad = (sign < 0 && absMicroDegrees > 0 ? "-" : "") + (int) wholeDegrees;
		int min = (int) Math.floor((degrees - wholeDegrees) * 60);
		int sec = (int) (Math.floor(((degrees - wholeDegrees) * 60 - Math.floor((degrees - wholeDegrees) * 60)) * 100000) * 60 / 100000);
		return sms ? grad + " " + min + " " + sec : grad+"\u00b0 "+min+"\u2032 "+sec+"\u2033";
	}
	
}
