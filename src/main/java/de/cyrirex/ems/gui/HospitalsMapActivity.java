/*
 * Shows hospitals on a satellite map. The hospitals are either those found by XMLDataService for
 * the EmergencyId and CaseId extras or the list cached in EMS. onCreate picks an enabled provider,
 * sets the first view from HspItemizedOverlay and starts location updates, which onResume restarts
 * and onPause stops. Each fix goes through updateWithNewLocation, which stores it in EMS and
 * clears every overlay and child view. It then adds a red marker for the user and a green flag
 * view plus overlay for each hospital, and animates to the user.
 */
package de.cyrirex.ems.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.HspItemizedOverlay;
import de.cyrirex.ems.views.MyPositionOverlay;

import java.util.ArrayList;
import java.util.List;

public class HospitalsMapActivity extends MapActivity {

	private MapController mapController;
	private MapView myMapView;
	private MyPositionOverlay positionOverlay;

	private ArrayList<Hospital> data = new ArrayList<Hospital>();

	private EMS state;

	private LocationManager locationManager;
	private String provider;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsp_map);

		ViewService.setTitle(this, "Hospitals/Map", true);

		myMapView = (MapView) findViewById(R.id.hsp_map);
		mapController = myMapView.getController();
		
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria crta = new Criteria();
		crta.setAccuracy(Criteria.ACCURACY_COARSE);
		crta.setAltitudeRequired(false);
		crta.setBearingRequired(false);
		crta.setCostAllowed(true);
		crta.setPowerRequirement(Criteria.POWER_HIGH);
		provider = locationManager.getBestProvider(crta, true);
		
		
		Bundle extras = getIntent().getExtras();

		state = ((EMS) getApplication());

		if (extras != null) {

			int eid = extras.getInt("EmergencyId");
			int cid = extras.getInt("CaseId");

			// With extras, the shown set comes from a lookup by emergency and case ids instead of
			// the cached list.
			data = XMLDataService.findHospitals(eid, cid);
		} else
			data = state.getHospitals();

		// The green flag drawable serves as the marker for every hospital in the first overlay.
		Drawable marker = getResources().getDrawable(R.drawable.flag_green);
		HspItemizedOverlay hospitalsOverlay = new HspItemizedOverlay(marker, data);

		myMapView.setSatellite(true);
		// The first view shows the hospital overlay and fits its span before any location fix;
		// a fix replaces it with the flags and animateTo moves the view to the user.
		myMapView.getOverlays().add(hospitalsOverlay);
		mapController.setCenter(hospitalsOverlay.getCenter());
		mapController.zoomToSpan(hospitalsOverlay.getLatSpanE6(), hospitalsOverlay.getLonSpanE6());
		
		startUpdatingLocation();
	}
	
	private void updateWithNewLocation(Location location) {
		if (location != null) {
			state.setUserLocation(location);
			
			// Both the child views and the overlays are cleared, so repeated fixes redraw the
			// markers instead of stacking them.
			myMapView.removeAllViews();
			myMapView.getOverlays().clear();
			
			// GeoPoint takes microdegrees: latitude 52.520008 becomes 52520008.0 and intValue
			// gives 52520008, dropping any further fraction.
			Double geoLat = location.getLatitude() * 1E6;
			Double geoLng = location.getLongitude() * 1E6;
			GeoPoint point = new GeoPoint(geoLat.intValue(), geoLng.intValue());
			List<Overlay> overlays = myMapView.getOverlays();
			positionOverlay = new MyPositionOverlay(this, point, "red");
			overlays.add(positionOverlay);

			// BOTTOM_CENTER places the bottom centre of the flag image on the point, so the flag's
			// foot marks the position.
			MapView.LayoutParams mmp = new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, point,
					MapView.LayoutParams.BOTTOM_CENTER);

			ImageView mpMarker = new ImageView(getApplicationContext());
			mpMarker.setImageResource(R.drawable.flag_red);
			myMapView.addView(mpMarker, mmp);

			// Each hospital gets both a visible flag view and an overlay linked to that hospital
			// through setHsp.
			for (Hospital hsp : data) {
				Double gLat = hsp.getLocation().getLatitude() * 1E6;
				Double gLng = hsp.getLocation().getLongitude() * 1E6;

				GeoPoint p = new GeoPoint(gLat.intValue(), gLng.intValue());
				MapView.LayoutParams mapMarkerParams = new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, p,
						MapView.LayoutParams.BOTTOM_CENTER);
				ImageView mapMarker = new ImageView(getApplicationContext());
				mapMarker.setImageResource(R.drawable.flag_green);
				myMapView.addView(mapMarker, mapMarkerParams);
				MyPositionOverlay po = new MyPositionOverlay(this, p, "green");
				po.setHsp(hsp);
				overlays.add(po);
			}
			
			// Moves the view to the user after the markers are placed; the zoom set in onCreate is
			// kept.
			mapController.animateTo(point);
		}
	}

	private void startUpdatingLocation() {
		// no location provider is enabled
		if (provider == null)
			return;
		Location lastLocation = locationManager.getLastKnownLocation(provider);
		updateWithNewLocation(lastLocation);
		// The last known fix is applied at once, then updates follow with no minimum interval and
		// a 10 metre minimum distance.
		locationManager.requestLocationUpdates(provider, 0, 10, locationListener);
	}

	private void stopUpdatingLocation() {
		locationManager.removeUpdates(locationListener);
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Passing null leaves the map and stored location as they are, because
			// updateWithNewLocation ignores null.
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		stopUpdatingLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startUpdatingLocation();
	}
}
