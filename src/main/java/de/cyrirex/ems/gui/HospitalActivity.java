/*
 * Shows one hospital, found through XMLDataService by the "hid" extra, as a list built by
 * HospitalAdapter together with the user location kept in the EMS application object. Tapping a
 * row starts an action chosen by its position: a restricted call to getMcPhone, a normal call to
 * getPhone, navigation to the hospital, or its person list.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.HospitalAdapter;
import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.CallService;
import de.cyrirex.ems.services.NetworkService;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;

public class HospitalActivity extends Activity {

	HospitalAdapter adapter;
	ListView list;
	Hospital hsp;
	EMS state;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		setContentView(R.layout.hospitals);
		list = (ListView) findViewById(R.id.hsp_list);

		Bundle extras = getIntent().getExtras();

		state = ((EMS) getApplication());

		// Without extras nothing is set up, so there is no adapter, no title and no click
		// handling.
		if (extras != null) {
			// getInt yields 0 when the "hid" key is absent.
			int id = extras.getInt("hid");
			hsp = XMLDataService.getHospital(id);
			adapter = new HospitalAdapter(this, hsp, state.getUserLocation());
			ViewService.setTitle(this, hsp.getName(), true);
			list.setAdapter(adapter);
			final Activity activity = this;
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int i, long id) {
					// Positions follow the row order produced by HospitalAdapter; position 0 and
					// any position above 4 do nothing.
					switch (i) {
					case 1:
						CallService.restrictedCall(activity, hsp.getMcPhone());
						break;
					case 2:
						CallService.callTo(activity, hsp.getPhone());
						break;
					case 3:

						// Navigation is offered only when NetworkService reports GPS; for a
						// hospital at 52.5, 13.4 the URI becomes "google.navigation:q=52.5,13.4".
						if (NetworkService.haveGPS(activity)) {
							Location loc = hsp.getLocation();
							Intent navigation = new Intent(android.content.Intent.ACTION_VIEW, Uri
									.parse("google.navigation:q="+loc.getLatitude()+","+loc.getLongitude()));
							startActivity(navigation);
						} else {
							Toast.makeText(getApplicationContext(),
									getString(R.string.noNavigationToast),
									Toast.LENGTH_LONG).show();
						}
						break;
					case 4:
						// Passes the id, image and header text so the person list can show the
						// same hospital header.
						Intent intent = new Intent(getBaseContext(),
								PersonListActivity.class);
						intent.putExtra("hid", hsp.gethID());
						intent.putExtra("hspImg", hsp.getImg());
						intent.putExtra("hspText", hsp.getHeaderString());
						startActivity(intent);
						break;
					}
				}
			});
		}
	}
}
