// Stand-in for Google Maps v1's Projection, which ships only on Google's phones: a plain linear
// projection about the map's centre at its zoom, the centre at the middle of the view.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final GeoPoint center;
	private final double pixelsPerE6;
	private final int width;
	private final int height;

	/**
	 * At zoom z the whole 360 degrees of longitude span 256 * 2^z pixels.
	 */
	Projection(GeoPoint center, int zoom, int width, int height) {
		this.center = center;
		this.pixelsPerE6 = pixelsPerE6(zoom);
		this.width = width;
		this.height = height;
	}

	static double pixelsPerE6(int zoom) {
		return Math.pow(2, zoom) * 256 / 360e6;
	}

	public Point toPixels(GeoPoint in, Point out) {
		out.x = (int) Math.round(width / 2.0
				+ (in.getLongitudeE6() - (double) center.getLongitudeE6()) * pixelsPerE6);
		out.y = (int) Math.round(height / 2.0
				- (in.getLatitudeE6() - (double) center.getLatitudeE6()) * pixelsPerE6);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double lat = center.getLatitudeE6() - (y - height / 2.0) / pixelsPerE6;
		double lon = center.getLongitudeE6() + (x - width / 2.0) / pixelsPerE6;
		return new GeoPoint((int) Math.round(lat), (int) Math.round(lon));
	}
}
