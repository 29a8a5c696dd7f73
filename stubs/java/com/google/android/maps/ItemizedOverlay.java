// Stand-in for Google Maps v1's ItemizedOverlay, which ships only on Google's phones: draws one
// marker at each item's point and knows the items' bounding box.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private int minLat, maxLat, minLon, maxLon;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds so that the bottom centre of the drawable sits on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		return drawable;
	}

	/**
	 * Creates the items and their bounding box.
	 */
	protected final void populate() {
		items.clear();
		minLat = minLon = Integer.MAX_VALUE;
		maxLat = maxLon = Integer.MIN_VALUE;
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			items.add(item);
			GeoPoint p = item.getPoint();
			minLat = Math.min(minLat, p.getLatitudeE6());
			maxLat = Math.max(maxLat, p.getLatitudeE6());
			minLon = Math.min(minLon, p.getLongitudeE6());
			maxLon = Math.max(maxLon, p.getLongitudeE6());
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Draws the marker at each item's point; nothing on the shadow pass.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Projection projection = mapView.getProjection();
		Point p = new Point();
		for (Item item : items) {
			projection.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * The centre of the items' bounding box; GeoPoint(0,0) when there are none.
	 */
	public GeoPoint getCenter() {
		if (items.isEmpty()) {
			return new GeoPoint(0, 0);
		}
		return new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2);
	}

	public int getLatSpanE6() {
		return items.isEmpty() ? 0 : maxLat - minLat;
	}

	public int getLonSpanE6() {
		return items.isEmpty() ? 0 : maxLon - minLon;
	}
}
