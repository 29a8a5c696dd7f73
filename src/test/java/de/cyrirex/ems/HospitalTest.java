/*
 * Robolectric tests for the hospital list, the hospital map, the hospital detail screen, the staff
 * list and the person screen. hospitalsOfChestPain opens the list with the same CaseId,
 * EmergencyId and CaseName extras the case screen would pass. Detail screens are opened only after
 * a list has finished loading, and each test checks rows, distances, map overlays and the intents
 * that clicks start. The user state and GPS switches decide whether call and navigation rows act
 * or only show a toast.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import de.cyrirex.ems.gui.HospitalActivity;
import de.cyrirex.ems.gui.HospitalsActivity;
import de.cyrirex.ems.gui.HospitalsMapActivity;
import de.cyrirex.ems.gui.PersonActivity;
import de.cyrirex.ems.gui.PersonListActivity;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.views.HspItemizedOverlay;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HospitalTest extends AppTest {

	/**
	 * Hospital 1's name, street and "zip city" lines, expected in the detail header and passed on
	 * to the staff list.
	 */
	private static final String AGH = "Aster Grove Hospital\n100 Aster Street\n15212 Pittsburgh";

	/** The hospitals of the case Chest pain, as EmergencyCaseActivity opens them. */
	private HospitalsActivity hospitalsOfChestPain() throws Exception {
		loadCases();
		Intent intent = new Intent(app, HospitalsActivity.class).putExtra("CaseId", 1)
				.putExtra("EmergencyId", 2).putExtra("CaseName", "Chest pain");
		return launch(HospitalsActivity.class, intent);
	}

	/**
	 * Loads the case's hospital list first and waits for it, so the hospitals are loaded before
	 * the detail screen is opened by its hid.
	 */
	private HospitalActivity hospital(int hid) throws Exception {
		loaded(hospitalsOfChestPain(), R.id.hsp_list);
		return launch(HospitalActivity.class, new Intent(app, HospitalActivity.class).putExtra("hid", hid));
	}

	@Test
	public void hospitalsOfACaseWithDistanceOpenHospitalAndMap() throws Exception {
		// The fix lies on Aster Grove's own position, so its row shows ~0.00 mi.
		fix(40.457, -80.003);
		HospitalsActivity a = hospitalsOfChestPain();
		ListView list = loaded(a, R.id.hsp_list);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Aster Grove Hospital", text(row, R.id.hsp_text));
		assertEquals("Distance: ~0.00 mi", text(row, R.id.hsp_distance_text));
		assertEquals("Distance: ~2.31 mi", text(list.getAdapter().getView(1, null, list), R.id.hsp_distance_text));
		assertEquals("Fairview Ridge Hospital", text(list.getAdapter().getView(2, null, list), R.id.hsp_text));

		// Row 0 opens the detail screen with that hospital's id 1.
		click(list, 0);
		Intent i = nextStarted(a);
		assertEquals(HospitalActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("hid", 0));

		// Here the list has a case and GPS is on. In the next test the list is opened from the
		// menu with GPS off, and the button is GONE.
		View mapBtn = a.findViewById(R.id.mapBtn);
		assertEquals(View.VISIBLE, mapBtn.getVisibility());
		mapBtn.performClick();
		i = nextStarted(a);
		assertEquals(HospitalsMapActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("CaseId", 0));
		assertEquals(2, i.getIntExtra("EmergencyId", 0));
	}

	@Test
	public void allHospitalsFromTheMenuWithoutGpsHaveNoDistanceNorMap() throws Exception {
		fix(40.457, -80.003);
		setGps(false);
		loadCases();
		HospitalsActivity a = launch(HospitalsActivity.class);
		ListView list = loaded(a, R.id.hsp_list);
		// Opened without case extras, the list shows all five hospitals, and with GPS off the
		// distance text is empty.
		assertEquals(5, list.getCount());
		assertEquals("", text(list.getAdapter().getView(1, null, list), R.id.hsp_distance_text));
		assertEquals(View.GONE, a.findViewById(R.id.mapBtn).getVisibility());
	}

	@Test
	public void mapMarksTheHospitalsAndTheUserAndATapShowsTheHospital() throws Exception {
		loaded(hospitalsOfChestPain(), R.id.hsp_list);
		Intent intent = new Intent(app, HospitalsMapActivity.class).putExtra("EmergencyId", 2).putExtra("CaseId", 1);
		// Without a fix, the first overlay holds one marker for each of the case's three
		// hospitals.
		MapView unfixed = (MapView) launch(HospitalsMapActivity.class, intent).findViewById(R.id.hsp_map);
		assertEquals(3, ((HspItemizedOverlay) unfixed.getOverlays().get(0)).size());
		fix(40.457, -80.003);
		HospitalsMapActivity a = launch(HospitalsMapActivity.class, intent);
		MapView map = (MapView) a.findViewById(R.id.hsp_map);
		// With a fix, the map carries four overlays and four child views.
		assertEquals(4, map.getOverlays().size());
		assertEquals(4, map.getChildCount());

		// GeoPoint takes microdegrees, so 40490000 and -80010000 are 40.49° and -80.01°. The
		// projection turns that point into the pixel the tap is sent to, and the tap fills
		// hspLocText with Avon Valley's address.
		Point p = map.getProjection().toPixels(new GeoPoint(40490000, -80010000), new Point());
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
		assertEquals("Avon Valley Hospital\n200 Valley Drive\n15237 Pittsburgh",
				((TextView) a.findViewById(R.id.hspLocText)).getText().toString());
	}

	@Test
	public void hospitalRowsCallNavigateAndOpenTheStaff() throws Exception {
		fix(40.457, -80.003);
		// The rows used below are 0 the header, 1 medical command, 2 the phone, 3 navigation and 4
		// the staff.
		HospitalActivity a = hospital(1);
		ListView list = loaded(a, R.id.hsp_list);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals(AGH, text(header, R.id.textMLabel));
		assertEquals("Distance: ~0.00 mi", text(header, R.id.detailTextMLabel));

		click(list, 2);
		Intent i = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:(412) 555-0110", i.getDataString());

		click(list, 3);
		// Navigation starts a google.navigation URI with the latitude and longitude joined by a
		// comma.
		assertEquals("google.navigation:q=40.457,-80.003", nextStarted(a).getDataString());

		click(list, 4);
		i = nextStarted(a);
		assertEquals(PersonListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("hid", 0));
		assertEquals("sm_agh", i.getStringExtra("hspImg"));
		assertEquals(AGH, i.getStringExtra("hspText"));

		// With GPS off, the navigation row starts nothing and shows the noNavigation toast.
		setGps(false);
		click(list, 3);
		assertNull(nextStarted(a));
		assertEquals(a.getString(R.string.noNavigationToast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void medicalCommandIsCalledOnlyForGrantedUsers() throws Exception {
		HospitalActivity a = hospital(1);
		ListView list = loaded(a, R.id.hsp_list);
		// States and toasts pair by index: 0 register, 1 pending, 3 blocked. None of these states
		// places the call.
		int[] states = { 0, 1, 3 };
		int[] messages = { R.string.registerMessage, R.string.pendingMessage, R.string.blockedMsg };
		for (int k = 0; k < states.length; k++) {
			setUserState(states[k]);
			click(list, 1);
			assertNull(nextStarted(a));
			assertEquals(a.getString(messages[k]), ShadowToast.getTextOfLatestToast());
		}
		setUserState(2);
		click(list, 1);
		Intent i = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:(412) 555-0111", i.getDataString());

		// Opened without loading a list again. Hospital 5 has no medical command number, so the
		// row shows the callNotConfigured toast.
		HospitalActivity westPark = launch(HospitalActivity.class, new Intent(app, HospitalActivity.class).putExtra("hid", 5));
		click(loaded(westPark, R.id.hsp_list), 1);
		assertNull(nextStarted(westPark));
		assertEquals(a.getString(R.string.callNotConfigured), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void staffIsSortedByLastNameAndOpensThePerson() {
		// The staff list takes the hospital's image name and text only from these extras and shows
		// the text in its header.
		Intent intent = new Intent(app, PersonListActivity.class).putExtra("hid", 1)
				.putExtra("hspImg", "sm_agh").putExtra("hspText", AGH);
		PersonListActivity a = launch(PersonListActivity.class, intent);
		ListView list = loaded(a, R.id.person_list);
		assertEquals(AGH, ((TextView) a.findViewById(R.id.textPLabel)).getText().toString());
		assertEquals(3, list.getCount());
		// Sorted by last name, Adams comes first and Young last. The next click on row 2 opens
		// Young, whose pid is 1.
		assertEquals("Martin Adams", text(list.getAdapter().getView(0, null, list), R.id.person_text));
		assertEquals("EMS Coordinator", text(list.getAdapter().getView(0, null, list), R.id.person_other_text));
		assertEquals("Dr. Laura Young", text(list.getAdapter().getView(2, null, list), R.id.person_text));

		click(list, 2);
		Intent i = nextStarted(a);
		assertEquals(PersonActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("pid", 0));
	}

	@Test
	public void personRowsMailMessageAndCall() throws Exception {
		// Loads hospital 2's staff first, then opens person 4 from it.
		Intent intent = new Intent(app, PersonListActivity.class).putExtra("hid", 2);
		loaded(launch(PersonListActivity.class, intent), R.id.person_list);
		PersonActivity a = launch(PersonActivity.class, new Intent(app, PersonActivity.class).putExtra("pid", 4));
		ListView list = loaded(a, R.id.person_list);
		assertEquals(5, list.getCount());
		assertEquals("Dr. Susan Hill", text(list.getAdapter().getView(0, null, list), R.id.textPLabel));

		// Rows after the name are mail (a chooser), SMS, office phone and, after the state is set
		// to granted, a direct call to the mobile number that also serves as the SMS address.
		click(list, 1);
		Intent i = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent mail = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "s.hill@avh.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		click(list, 2);
		i = nextStarted(a);
		assertEquals("vnd.android-dir/mms-sms", i.getType());
		assertEquals("(412) 555-0164", i.getStringExtra("address"));

		click(list, 3);
		assertEquals("tel:(412) 555-0163", nextStarted(a).getDataString());

		setUserState(2);
		click(list, 4);
		i = nextStarted(a);
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:(412) 555-0164", i.getDataString());
	}
}
