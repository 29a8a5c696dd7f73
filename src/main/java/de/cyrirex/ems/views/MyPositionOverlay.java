package de.cyrirex.ems.views;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.gui.R;

import java.util.List;

/**
 * Draws a small coloured oval at one point. It can also carry a hospital that is shown when that
 * point is tapped.
 */
public class MyPositionOverlay extends Overlay {
	private String color;
	private GeoPoint geoPoint;
	private final int mRadius = 5;
    /**
     * Stays null until setHsp is called. An overlay without a hospital never matches a tap.
     */
    private Hospital hsp = null;
	private Activity activity;

	public MyPositionOverlay(Activity activity, GeoPoint geoPoint, String color) {
		this.activity = activity;
		this.geoPoint = geoPoint;
		this.color = color;
	}
	
	/**
	 * Returns true even when nothing is hit, so the tap is always consumed. A miss leaves the
	 * label text unchanged.
	 */
	public boolean onTap(GeoPoint p, MapView map) {
		Hospital hosp = getHitMapLocation(map, p);
		
		TextView myLocationText = (TextView) activity
			    .findViewById(R.id.hspLocText);
		
		if (hosp != null) {
			myLocationText.setText(hosp.getHeaderString());
		}
		
	    return true;
	}
	
    private Hospital getHitMapLocation(MapView map, GeoPoint tapPoint) {
        // Projection converts geo coordinates to screen coordinates.
        // Given the tap point, we use the projection to determine the offset on the screen.
        Point hitPoint = new Point();
        Point gPoint;
        List<Overlay> mapOverlays = map.getOverlays();
        Projection projection = map.getProjection();

        projection.toPixels(tapPoint, hitPoint);

        // Create a rectangle. We'll use this to see if our tap intersects with any drawing on the map.
        // In this case, it will intersect with any markers on the map.
        int radius = 30;
        // The hit area is a 60 x 60 pixel square centred on the tap.
        RectF hitTestRect = new RectF(hitPoint.x - radius, hitPoint.y - radius,
        		hitPoint.x + radius, hitPoint.y + radius);

        // Check to see if any of the markers was tapped...
        for (Overlay o : mapOverlays) {
            // The first overlay, in map order, whose point lies in the square and has a hospital
            // wins.
            MyPositionOverlay positionOverlay = (MyPositionOverlay)o;

            // Convert the geopoint to screen coordinates...
            gPoint = new Point();
            projection.toPixels(positionOverlay.geoPoint, gPoint);

            // then test to see if the tap hit this marker..
            if (hitTestRect.contains(gPoint.x, gPoint.y) && positionOverlay.hsp != null) {
                // If it did, return the hospital attached to this marker.
                return positionOverlay.hsp;
            }
        }

        return null;
    }
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		
		// The marker is drawn only on the non-shadow pass. A null geoPoint draws nothing.
		if (shadow == false) {
			if (geoPoint != null) {
				Point point = new Point();
				projection.toPixels(geoPoint, point);
		
				// The box is 10 x 10 pixels, so the oval is centred 3 pixels right of the point.
				RectF oval = new RectF(point.x-2, point.y-mRadius,
						point.x+8, point.y+mRadius);

				// Paint object for coloring and styling the drawing.
				Paint paint = new Paint();

				// Matching ignores case. Any other value keeps the Paint default of opaque black.
				if (color.equalsIgnoreCase("red")) {
					paint.setARGB(255, 255, 0, 0);
				}
				
				if (color.equalsIgnoreCase("green")) {
					paint.setARGB(255, 0, 255, 0);
				}
				
				if (color.equalsIgnoreCase("blue")) {
					paint.setARGB(255, 0, 0, 255);
				}		
				
				paint.setAntiAlias(true);
				paint.setFakeBoldText(true);		
		
				// Draw the marker.
				canvas.drawOval(oval, paint);
			}
		}
		super.draw(canvas, mapView, shadow);
	}
	
	public void setHsp(Hospital hsp) {
		this.hsp = hsp;
	}
}
