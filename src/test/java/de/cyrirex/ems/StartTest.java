/*
 * Robolectric tests cover the app's start-up path: the splash screen loading the cases and handing
 * on to the disclaimer, the dialogs it shows when network or GPS is missing, and the disclaimer's
 * agree and cancel buttons. Each test launches an activity through helpers from AppTest, then
 * checks the application's cases, the default shared preferences and which activity was started.
 * The network and GPS tests change the shadowed device state before the launch, and they read the
 * dialog right after the launch returns.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import de.cyrirex.ems.gui.DisclaimerActivity;
import de.cyrirex.ems.gui.EmergencyActivity;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.gui.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	@Test
	public void splashLoadsTheCasesAndOpensTheDisclaimer() {
		SplashScreenActivity splash = launch(SplashScreenActivity.class);
		assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.versionLabel)).getText().toString());
		await(splash::isFinishing);
		// A non-empty list shows that loading ran to its end before the splash finished.
		assertFalse(app.getCases().isEmpty());
		assertStarted(splash, DisclaimerActivity.class);
		// The id the app holds must already be saved under "udid" once the splash is done.
		assertEquals(app.getUdid(), PreferenceManager.getDefaultSharedPreferences(app).getString("udid", null));
	}

	@Test
	public void withoutNetworkOkClosesTheApp() {
		// A null active network makes the connectivity manager report no connection to the splash.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreenActivity splash = launch(SplashScreenActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.haveNoInternetMsg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(splash::isFinishing);
		// Null, not an empty list, shows that loading never started after the app was closed.
		assertEquals(null, app.getCases());
	}

	@Test
	public void withoutGpsLoadingGoesOnAfterOk() {
		setGps(false);
		SplashScreenActivity splash = launch(SplashScreenActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.haveNoGPSToast), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(splash::isFinishing);
		// Unlike the missing network case, the GPS dialog only warns, so loading still fills the
		// cases.
		assertFalse(app.getCases().isEmpty());
	}

	@Test
	public void agreedDisclaimerIsStoredAndSkippedNextStart() {
		DisclaimerActivity disclaimer = launch(DisclaimerActivity.class);
		disclaimer.findViewById(R.id.agreeButton).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("disclaimerKey", false));
		assertStarted(disclaimer, EmergencyActivity.class);
		assertTrue(disclaimer.isFinishing());

		// This second launch depends on the "disclaimerKey" flag written above, so the splash goes
		// straight to EmergencyActivity.
		SplashScreenActivity splash = launch(SplashScreenActivity.class);
		await(splash::isFinishing);
		assertStarted(splash, EmergencyActivity.class);
	}

	@Test
	public void cancelledDisclaimerCloses() {
		DisclaimerActivity disclaimer = launch(DisclaimerActivity.class);
		disclaimer.findViewById(R.id.cancelButton).performClick();
		assertTrue(disclaimer.isFinishing());
		// contains checks that the key is absent, not merely stored as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("disclaimerKey"));
	}
}
