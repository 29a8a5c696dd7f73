/*
 * Places one map marker per hospital: the constructor turns each hospital's latitude and longitude
 * into a GeoPoint array, and populate() then builds the items through size() and createItem().
 */
package de.cyrirex.ems.views;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import de.cyrirex.ems.domain.Hospital;

import java.util.ArrayList;

public class HspItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private GeoPoint[] hospitalPoints;
		
	public HspItemizedOverlay(Drawable defaultMarker, ArrayList<Hospital> hsps) {
	  super(defaultMarker);
	  
	  hospitalPoints = new GeoPoint[hsps.size()];	  
	  
	  for (int i=0;i<hsps.size();i++) {
		  Hospital hsp = hsps.get(i);
		  
		  // Degrees times 1E6 give the microdegree integers GeoPoint expects, so 52.5 becomes
		  // 52500000.
		  Double gLat = hsp.getLocation().getLatitude() * 1E6;
		  Double gLng = hsp.getLocation().getLongitude() * 1E6;
		  GeoPoint p = new GeoPoint(gLat.intValue(), gLng.intValue());
		  
		  hospitalPoints[i] = p;
		  
	  }
	  
	  boundCenterBottom(defaultMarker);
	  // Must run after hospitalPoints is filled, because populate() reads size() and createItem().
	  populate();
	  
	}
	
	@Override 
	 public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {
	     // Passes false for shadow on every call, so markers are drawn without a shadow.
	     super.draw(canvas, mapView, false);
	 }
	
	@Override
	protected OverlayItem createItem(int i) {
	  OverlayItem item = new OverlayItem(hospitalPoints[i], null, null);
	  return item;
	}

	@Override
	public int size() {
	  return hospitalPoints.length;
	}
}
