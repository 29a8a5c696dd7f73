package de.cyrirex.ems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.network.HTTPPostHandler;
import de.cyrirex.ems.services.XMLDataService;

import emsservice.EmsService;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the web service stand-in once, gives every test a fresh app with GPS on and no registered
 * user, and waits for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ZoomControlsWebView.class)
public abstract class AppTest {

	/** The WebView of the phones the app targets, which has zoom controls. */
	@Implements(WebView.class)
	public static class ZoomControlsWebView extends ShadowWebView {
		@Implementation
		protected View getZoomControls() {
			return new View(RuntimeEnvironment.getApplication());
		}
	}

	static final File USERS = new File(System.getProperty("java.io.tmpdir"), "ems-test-users.properties");
	/** The running service's stop, kept for the whole JVM: each Robolectric sandbox loads its own classes. */
	private static final String STOP = "ems.service.stop";

	protected EMS app;

	@Before
	public void startApp() throws Exception {
		if (!System.getProperties().containsKey(STOP)) {
			EmsService service = EmsService.start(EmsService.PORT, new File("stubs/server/data"), USERS);
			System.getProperties().put(STOP, (Runnable) service::stop);
		}
		USERS.delete();
		app = (EMS) RuntimeEnvironment.getApplication();
		setGps(true);
	}

	/** Stops the web service stand-in until the end of the test. */
	protected void stopService() {
		((Runnable) System.getProperties().remove(STOP)).run();
	}

	/** Loads the cases as the splash screen does. */
	protected void loadCases() throws Exception {
		app.setCases(XMLDataService.parseAllCases(
				HTTPPostHandler.xmlStringForTask(app.getString(R.string.emsServiceUrl), "cases")));
	}

	/** A location fix from every provider. */
	protected void fix(double lat, double lng) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			Location l = new Location(provider);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
		}
	}

	protected void setGps(boolean on) {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** Stores the user's state (UserState's ordinal) as the service's operator would. */
	protected void setUserState(Object state) throws Exception {
		try (FileWriter w = new FileWriter(USERS)) {
			w.write(app.getUdid() + "=" + state + "\n");
		}
	}

	protected static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Waits until the list has rows and lays them out. */
	protected static ListView loaded(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		return list;
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static Intent awaitStarted(Activity a) {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = nextStarted(a)) != null);
		return started[0];
	}

	protected static void assertStarted(Activity a, Class<?> c) {
		assertEquals(c.getName(), nextStarted(a).getComponent().getClassName());
	}
}
