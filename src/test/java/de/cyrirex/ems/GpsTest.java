/*
 * Robolectric tests for the GPS entry, the registration form and the position screen, driven
 * through views, menus and dialogs. Each test checks the intents started, the toasts, the dialogs
 * and the labels shown. Inherited helpers such as setGps, setUserState and fix set the device and
 * service state before a screen is launched, and each screen reads that state when it opens. label
 * and dialogMessage read back text, and filledForm builds a completed form that the registration
 * tests submit.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.cyrirex.ems.gui.GPSActionActivity;
import de.cyrirex.ems.gui.GPSActivity;
import de.cyrirex.ems.gui.ProtocolsChooserActivity;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.gui.RegisterFormActivity;
import de.cyrirex.ems.services.XMLDataService;

import emsservice.EmsService;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GpsTest extends AppTest {

	/**
	 * Casts the found view to TextView, so an id that names another kind of view throws
	 * ClassCastException.
	 */
	private static String label(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the newest alert dialog and throws NullPointerException if none has been shown yet,
	 * which is why the awaits further down test for a dialog first.
	 */
	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void gpsEntryFollowsGpsAndTheUserState() throws Exception {
		// With GPS off, the menu item must start nothing and only show the gpsNotActivated toast.
		setGps(false);
		ProtocolsChooserActivity menu = launch(ProtocolsChooserActivity.class);
		shadowOf(menu).clickMenuItem(R.id.gpsItem);
		assertNull(nextStarted(menu));
		assertEquals(app.getString(R.string.gpsNotActivatedToast), ShadowToast.getTextOfLatestToast());
		setGps(true);
		shadowOf(menu).clickMenuItem(R.id.gpsItem);
		assertStarted(menu, GPSActivity.class);

		// No setUserState call has been made yet, so the screen offers registration and its button
		// leads to the form.
		GPSActivity gps = launch(GPSActivity.class);
		assertEquals(app.getString(R.string.registerMessage), label(gps, R.id.msgLabel));
		assertEquals("Register", label(gps, R.id.cBtn));
		gps.findViewById(R.id.cBtn).performClick();
		assertStarted(gps, RegisterFormActivity.class);

		// User states and expected messages pair by index: 1 shows the pending message and 3 the
		// blocked one, and in both cases the action button is hidden.
		int[] states = { 1, 3 };
		int[] messages = { R.string.pendingMessage, R.string.blockedMsg };
		for (int k = 0; k < states.length; k++) {
			setUserState(states[k]);
			gps = launch(GPSActivity.class);
			assertEquals(app.getString(messages[k]), label(gps, R.id.msgLabel));
			assertEquals(View.INVISIBLE, gps.findViewById(R.id.cBtn).getVisibility());
		}

		// State 2 is the only state shown here that unlocks the button to the position screen.
		setUserState(2);
		gps = launch(GPSActivity.class);
		assertEquals(app.getString(R.string.textMsg), label(gps, R.id.msgLabel));
		gps.findViewById(R.id.cBtn).performClick();
		assertStarted(gps, GPSActionActivity.class);
	}

	/**
	 * Fills the five text fields from parallel arrays, then picks the list entries by clicking
	 * dialog items. Picks are by index, so reordering the certificate or state lists changes the
	 * labels checked in the tests.
	 */
	private RegisterFormActivity filledForm(String organisation, String mail) {
		RegisterFormActivity form = launch(RegisterFormActivity.class);
		int[] fields = { R.id.fnameField, R.id.lnameField, R.id.cellField, R.id.mailField, R.id.orgField };
		String[] values = { "Jane", "Doe", "(412) 555-0199", mail, organisation };
		for (int k = 0; k < fields.length; k++) {
			((EditText) form.findViewById(fields[k])).setText(values[k]);
		}
		form.findViewById(R.id.certField).performClick();
		// Item 3 of the certificate dialog, which the form labels "Paramedic".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		form.findViewById(R.id.scField).performClick();
		// Picks the state. The next line reads the latest dialog again, so it clicks the county
		// dialog opened by this pick, which yields "Pennsylvania, Allegheny".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return form;
	}

	@Test
	public void registrationIsSentAndOkClosesTheForm() throws Exception {
		RegisterFormActivity form = filledForm("County EMS", "jane.doe@ems.example");
		assertEquals("Paramedic", label(form, R.id.certField));
		assertEquals("Pennsylvania, Allegheny", label(form, R.id.scField));
		form.findViewById(R.id.regButton).performClick();
		// Sending runs in the background, so the test waits until the dialog has an OK button and
		// the dataSent message.
		await(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
				&& dialogMessage().equals(app.getString(R.string.dataSentMessage)));
		// The users file records this device's id with state 1, which the GPS test shows as
		// pending.
		assertTrue(Files.readString(USERS.toPath()).contains(app.getUdid() + "=1"));
		// Pressing OK on the dialog finishes the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(form::isFinishing);
	}

	@Test
	public void formRefusesMissingFieldsAndBadMailAndShowsARefusal() {
		// An empty form is stopped by the formError toast before anything is sent.
		RegisterFormActivity form = launch(RegisterFormActivity.class);
		form.findViewById(R.id.regButton).performClick();
		assertEquals(app.getString(R.string.formError), ShadowToast.getTextOfLatestToast());

		form = filledForm("County EMS", "jane.doe@ems");
		form.findViewById(R.id.regButton).performClick();
		assertEquals(app.getString(R.string.mailError), ShadowToast.getTextOfLatestToast());

		// A blank organisation gets past both toasts, but the result is the dataNotSent dialog and
		// no users file is written.
		form = filledForm(" ", "jane.doe@ems.example");
		form.findViewById(R.id.regButton).performClick();
		await(() -> dialogMessage().equals(app.getString(R.string.dataNotSentMessage)));
		assertFalse(USERS.exists());
	}

	/** The Geocoder's answer: one address line. */
	@Implements(Geocoder.class)
	public static class OneAddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "1 Main Street");
			return Collections.singletonList(address);
		}
	}

	/**
	 * The shadow is installed for this test only, so the other tests see the platform Geocoder.
	 */
	@Test
	@Config(shadows = OneAddressGeocoder.class)
	public void positionIsShownMailedAndSentBySms() throws Exception {
		// Worked value: 0.4406° × 60 = 26.436′, giving 26′ and 0.436 × 60 = 26.16″, shown as 26″.
		// For -79.9959°, 0.9959 × 60 = 59.754′ gives 59′ and 0.754 × 60 = 45.24″ gives 45″.
		fix(40.4406, -79.9959);
		GPSActionActivity a = launch(GPSActionActivity.class);
		assertEquals("1 Main Street\nLatitude: 40\u00b0 26\u2032 26\u2033\nLongitude: -79\u00b0 59\u2032 45\u2033\n",
				label(a, R.id.myLocationText));
		// Mail and SMS carry the plain form of the coordinates, with spaces and no degree, minute
		// or second signs.
		String text = "GPS coordinates:\n\nLatitude: 40 26 26\nLongitude: -79 59 45";

		a.findViewById(R.id.mailBtn).performClick();
		// The started intent is a chooser, and the mail itself is wrapped inside it as
		// EXTRA_INTENT.
		Intent mail = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { app.getString(R.string.lfMail) }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.lfSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));

		a.findViewById(R.id.smsBtn).performClick();
		// This number comes from the service's normal answer, unlike the fallback checked in the
		// last test.
		assertEquals("(555) 555-0123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(text, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		int[] codes = { Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE };
		int[] messages = { R.string.smsSentMessage, R.string.smsNotSentMessage };
		for (int k = 0; k < codes.length; k++) {
			// Plays the platform's sent-SMS report as an ordered broadcast with a chosen result
			// code. RESULT_OK must lead to the smsSent dialog and a generic failure to the
			// smsNotSent dialog.
			app.sendOrderedBroadcast(new Intent(GPSActionActivity.ACTION_SMS_SENT), null, null, null, codes[k], null, null);
			// Copied into a local that is never reassigned so the lambda below can capture it.
			int message = messages[k];
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().equals(app.getString(message)));
		}
	}

	@Test
	public void withoutAFixMailAndSmsAreOffUntilRetryFindsOne() {
		// Without a fix, the text shows both fallbacks and the mail and SMS buttons stay disabled.
		GPSActionActivity a = launch(GPSActionActivity.class);
		assertEquals("No address found\nNo location found", label(a, R.id.myLocationText));
		assertFalse(((Button) a.findViewById(R.id.mailBtn)).isEnabled());
		assertFalse(((Button) a.findViewById(R.id.smsBtn)).isEnabled());
		fix(40.4406, -79.9959);
		// Retry reads the location again and, now that there is a fix, enables both buttons.
		a.findViewById(R.id.retryBtn).performClick();
		assertTrue(((Button) a.findViewById(R.id.mailBtn)).isEnabled());
		assertTrue(((Button) a.findViewById(R.id.smsBtn)).isEnabled());
	}

	@Test
	public void withoutAnyProviderThereIsNoLocation() {
		// Turning off every provider gives the same fallback text as having no fix.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		GPSActionActivity a = launch(GPSActionActivity.class);
		assertEquals("No address found\nNo location found", label(a, R.id.myLocationText));
		assertFalse(((Button) a.findViewById(R.id.smsBtn)).isEnabled());
	}

	@Test
	public void anErrorAnswerGivesTheDefaultSmsNumber() throws Exception {
		// Replaces the running service with one on the same port that serves an empty temporary
		// directory. Its error answer makes smsGPSNumber fall back to "(555) 555-0100", and the
		// finally block stops it so the port is freed.
		stopService();
		EmsService service = EmsService.start(EmsService.PORT, Files.createTempDirectory("ems").toFile(), USERS);
		try {
			assertEquals("(555) 555-0100", XMLDataService.smsGPSNumber());
		} finally {
			service.stop();
		}
	}
}
