// Stand-in for Google Maps v1's MapController, which ships only on Google's phones: sets the
// centre and zoom of its map, at once and without animation.
package com.google.android.maps;

public class MapController {
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;

	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.moveTo(point, map.zoom);
	}

	public void animateTo(GeoPoint point) {
		map.moveTo(point, map.zoom);
	}

	/**
	 * Keeps the zoom between 1 and 21 and returns the zoom set.
	 */
	public int setZoom(int zoom) {
		map.moveTo(map.center, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		return map.zoom;
	}

	/**
	 * Picks the closest zoom at which the larger span fits in one 256 pixel tile. A zero span
	 * keeps the zoom.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(latSpanE6, lonSpanE6);
		if (span == 0) {
			return;
		}
		int zoom = MAX_ZOOM;
		while (zoom > MIN_ZOOM && span * Projection.pixelsPerE6(zoom) > 256) {
			zoom--;
		}
		map.moveTo(map.center, zoom);
	}
}
