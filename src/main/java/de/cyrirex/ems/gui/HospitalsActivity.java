/*
 * Lists hospitals, loading them once from the web service into the shared EMS application object
 * and reusing that cached list afterwards. It also writes the user's location into the same object
 * while the screen is in the foreground, where HospitalActivity reads it. onCreate either starts a
 * WebXMLTask for "hospitals", whose text arrives in onTaskComplete, or goes straight to
 * handleResult when the list is already cached. handleResult builds the adapter, using the
 * EmergencyId and CaseId extras when present, and wires the map button. Location updates start in
 * onCreate and onResume and stop in onPause. The options menu opens the app's other main screens.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.HospitalsAdapter;
import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.managers.WebXMLTaskManager;
import de.cyrirex.ems.core.tasks.WebXMLTask;
import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.NetworkService;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;

public class HospitalsActivity extends Activity implements
		OnWebXMLTaskCompleteListener {

	private HospitalsAdapter adapter;
	private WebXMLTaskManager manager = null;
	private ListView list;
	private Button mapBtn;
	private EMS state;

	private LocationManager locationManager;
	private String provider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospitals_map);

		ViewService.setTitle(this, "Hospitals/Staff", true);

		list = (ListView) findViewById(R.id.hsp_list);
		// Reads the Hospital at the tapped position from the current adapter and passes only its
		// id as "hid".
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				Intent intent = new Intent(getBaseContext(),
						HospitalActivity.class);
				intent.putExtra("hid",
						((Hospital) (list.getAdapter().getItem(i))).gethID());
				startActivity(intent);
			}
		});

		mapBtn = (Button) findViewById(R.id.mapBtn);

		state = ((EMS) getApplication());

		// A cached list skips the network request entirely, so manager stays null and nothing is
		// retained on rotation.
		if (state.getHospitals() == null) {
			manager = new WebXMLTaskManager(this, this);
			manager.setupTask(new WebXMLTask(getString(R.string.emsServiceUrl),
					"hospitals"));
		} else {
			handleResult();
		}

		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Asks for a coarse, high-power provider that may cost money and needs neither altitude
		// nor bearing.
		Criteria crta = new Criteria();
		crta.setAccuracy(Criteria.ACCURACY_COARSE);
		crta.setAltitudeRequired(false);
		crta.setBearingRequired(false);
		crta.setCostAllowed(true);
		crta.setPowerRequirement(Criteria.POWER_HIGH);
		// With enabledOnly true, only currently enabled providers qualify; the result is null when
		// none does, and startUpdatingLocation then does nothing.
		provider = locationManager.getBestProvider(crta, true);

		startUpdatingLocation();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the task object from the manager to the platform across a configuration change;
		// when the list came from the cache there is no task and null is returned.
		return manager != null ? manager.retainTask() : null;
	}

	/**
	 * Every failure path, whether a null task, a cancelled task, a null result or an exception
	 * from get, ends in a toast and leaves the list without an adapter.
	 */
	@Override
	public void onTaskComplete(WebXMLTask task) {
		if (task != null) {
			if (task.isCancelled()) {
				Toast.makeText(this, getString(R.string.task_cancelled),
						Toast.LENGTH_LONG).show();
			} else {
				try {
					String result = task.get();
					if (result != null) {
						// Parses only when nothing is cached yet, so a list stored meanwhile by
						// another screen is kept.
						if (state.getHospitals() == null) {
							state.setHospitals(XMLDataService
									.parseAllHospitals(result));
						}
						handleResult();
					} else {
						Toast.makeText(this, getString(R.string.commonErrorText),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.commonErrorText),
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.commonErrorText),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called either straight from onCreate or after a successful download; both paths need
	 * state.getHospitals() to be set first.
	 */
	private void handleResult() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 for a missing key, so an intent with extras but without these ids
			// passes 0 for each.
			int eid = extras.getInt("EmergencyId");
			int cid = extras.getInt("CaseId");
			adapter = new HospitalsAdapter(this, eid, cid);
		} else
			adapter = new HospitalsAdapter(this);

		list.setAdapter(adapter);
		mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(),
						HospitalsMapActivity.class);
				// Forwards the same ids, so the map looks up hospitals through XMLDataService with
				// the same EmergencyId and CaseId.
				if (extras != null) {
					i.putExtra("EmergencyId", extras.getInt("EmergencyId"));
					i.putExtra("CaseId", extras.getInt("CaseId"));
				}
				startActivity(i);
			}
		});
		// The map button is shown only while NetworkService reports GPS.
		handleBtnVisibility();
	}

	private void updateWithNewLocation(Location location) {
		if (location != null) {
			state.setUserLocation(location);
		}
	}

	private void startUpdatingLocation() {
		// Updates run only when GPS is reported and an enabled provider was found in onCreate.
		if (NetworkService.haveGPS(this)) {
			if (provider != null) {
				Location lastLocation = locationManager
						.getLastKnownLocation(provider);
				updateWithNewLocation(lastLocation);
				// Sends the last known fix first so the stored location is set at once, then asks
				// for updates with no minimum interval and a minimum movement of 10 metres.
				locationManager.requestLocationUpdates(provider, 0, 10,
						locationListener);
			}
		}
	}

	private void stopUpdatingLocation() {
		// Paired with startUpdatingLocation so no updates arrive while the screen is paused.
		locationManager.removeUpdates(locationListener);
	}

	private void handleBtnVisibility() {
		if (NetworkService.haveGPS(this)) {
			mapBtn.setVisibility(View.VISIBLE);
		} else {
			mapBtn.setVisibility(View.GONE);
		}
	}

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// A null location is ignored by updateWithNewLocation, so the last stored position
			// stays in EMS.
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
		// Re-checks GPS because its state may have changed while another screen was in front.
		handleBtnVisibility();
		startUpdatingLocation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known item starts its screen and reports the item handled; unknown ids go to the
		// default handling.
		switch (item.getItemId()) {
		case R.id.emergencyItem:
			startActivity(new Intent(this, EmergencyActivity.class));
			return true;
		case R.id.protocolsItem:
			startActivity(new Intent(this, ProtocolsChooserActivity.class));
			return true;
		case R.id.gpsItem:
			ViewService.handleGPSIssue(this);
			return true;
		case R.id.ekgItem:
			startActivity(new Intent(this, CameraActivity.class));
			return true;
		case R.id.newsItem:
			startActivity(new Intent(this, NewsListActivity.class));
			return true;
		case R.id.educationItem:
			startActivity(new Intent(this, EducationActivity.class));
			return true;
		case R.id.cardItem:
			startActivity(new Intent(this, CardActivity.class));
			return true;
		case R.id.aboutUsItem:
			startActivity(new Intent(this, AboutUsActivity.class));
			return true;
		case R.id.aboutAppItem:
			startActivity(new Intent(this, AboutAppActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
