/*
 * Robolectric tests for the remaining screens: the news list with its archive switch and feed
 * detail, the EKG camera flow that mails a picture, the plain web pages, and the options menu
 * shared by the screens. MediaStoreProvider stands in for the media store so the camera flow can
 * get a content URI for its picture. The menu test crosses every screen that has a menu with every
 * item and expects each item to open its screen, except a screen's own item, which starts nothing.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import de.cyrirex.ems.gui.AboutAppActivity;
import de.cyrirex.ems.gui.AboutUsActivity;
import de.cyrirex.ems.gui.CardActivity;
import de.cyrirex.ems.gui.EducationActivity;
import de.cyrirex.ems.gui.EmergencyActivity;
import de.cyrirex.ems.gui.FeedDetailsActivity;
import de.cyrirex.ems.gui.GPSActionActivity;
import de.cyrirex.ems.gui.GPSActivity;
import de.cyrirex.ems.gui.HospitalsActivity;
import de.cyrirex.ems.gui.NewsListActivity;
import de.cyrirex.ems.gui.ProtocolsChooserActivity;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.gui.ekg.EKGListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTest {

	@Test
	public void newsListsNewestFirstSwitchesToTheArchiveAndShowsAFeed() {
		NewsListActivity news = launch(NewsListActivity.class);
		ListView list = loaded(news, R.id.feeds_list);
		assertEquals(2, list.getCount());
		// Rows show the date as "Mon d, yyyy." before the title, newest first.
		assertEquals("Nov 2, 2026. Training date", text(list.getAdapter().getView(0, null, list), R.id.fdTextLabel));
		assertEquals("Oct 5, 2026. App update", text(list.getAdapter().getView(1, null, list), R.id.fdTextLabel));

		Button switchBtn = (Button) news.findViewById(R.id.switchBtn);
		// The switch shows the archive instead of the actual feeds and flips its label; a second
		// click switches back.
		switchBtn.performClick();
		assertEquals("Hide archive", switchBtn.getText().toString());
		list = loaded(news, R.id.feeds_list);
		assertEquals(2, list.getCount());
		assertEquals("Jun 1, 2026. Map screen update", text(list.getAdapter().getView(0, null, list), R.id.fdTextLabel));
		switchBtn.performClick();
		assertEquals("Show archive", switchBtn.getText().toString());

		// After switching back, row 0 is again the newest actual feed, id 3.
		click(list, 0);
		Intent i = nextStarted(news);
		assertEquals(3, i.getIntExtra("fid", 0));
		assertEquals("Training date", i.getStringExtra("title"));
		FeedDetailsActivity feed = launch(FeedDetailsActivity.class, i);
		WebView view = (WebView) feed.findViewById(R.id.webview);
		// The feed text is loaded into the web view in the background, so the test waits for it.
		await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		assertEquals(true, shadowOf(view).getLastLoadDataWithBaseURL().data.contains("The next training on the app"));
		// Launched without extras, the screen shows no web view.
		assertNull(launch(FeedDetailsActivity.class).findViewById(R.id.webview));
	}

	/** The phone's media store, which the platform asks for a content URI of the camera's file. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Every call gets the same bundle, whatever the method, argument or extras.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * The remaining provider methods do nothing: onCreate reports success, and the rest return
		 * null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void ekgPictureIsMailedToTheTappedAddress() {
		// Registered under the media store's authority so that the platform's media store requests
		// reach this class.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		CameraActivity camera = launch(CameraActivity.class);
		ImageView image = (ImageView) camera.findViewById(R.id.ekgImage);
		assertNotNull(image.getDrawable());
		// Without a camera feature, touching the image starts nothing and shows the noCamera
		// toast.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(nextStarted(camera));
		assertEquals(app.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The capture intent names an output location, and a RESULT_OK answer leads to the EKG
		// list with the picture's URI, whose file name is ekg.jpg.
		Intent capture = nextStarted(camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		Intent i = nextStarted(camera);
		assertEquals(EKGListActivity.class.getName(), i.getComponent().getClassName());
		Uri picture = i.getParcelableExtra("uri");
		assertEquals("ekg.jpg", picture.getLastPathSegment());

		EKGListActivity ekg = launch(EKGListActivity.class, i);
		ListView list = loaded(ekg, R.id.ekg_list);
		assertEquals(2, list.getCount());
		assertEquals("Avon Valley - Cardiology", text(list.getAdapter().getView(0, null, list), R.id.ekg_title));
		click(list, 0);
		// The mail is wrapped in a chooser, attaches the picture's own URI as a JPEG and is
		// addressed to the tapped row's address.
		Intent mail = nextStarted(ekg).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", mail.getType());
		assertArrayEquals(new String[] { "cardiology@avh.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(picture, mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void webPagesLoadTheirUrls() {
		// Screens and URL strings pair by index.
		Class<?>[] screens = { EducationActivity.class, AboutUsActivity.class, AboutAppActivity.class };
		int[] urls = { R.string.eventsUrl, R.string.aboutUrl, R.string.aboutAppUrl };
		for (int k = 0; k < screens.length; k++) {
			Activity a = launch(screens[k].asSubclass(Activity.class));
			assertEquals(app.getString(urls[k]), shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void everyMenuOpensTheChosenScreen() {
		// Items and screens pair by index, so entry k of one array belongs to entry k of the
		// other, and the k == s test below relies on that.
		int[] items = { R.id.emergencyItem, R.id.hspItem, R.id.protocolsItem, R.id.gpsItem, R.id.ekgItem,
				R.id.newsItem, R.id.educationItem, R.id.cardItem, R.id.aboutUsItem, R.id.aboutAppItem };
		Class<?>[] screens = { EmergencyActivity.class, HospitalsActivity.class, ProtocolsChooserActivity.class,
				GPSActivity.class, CameraActivity.class, NewsListActivity.class, EducationActivity.class,
				CardActivity.class, AboutUsActivity.class, AboutAppActivity.class };
		for (int s = 0; s < screens.length; s++) {
			if (s == 4) {
				continue; // the EKG screen has no menu
			}
			// The GPS menu entry is tested from GPSActionActivity instead of GPSActivity, but it
			// keeps index 3, so its own item still counts as the current screen.
			Class<? extends Activity> screen = (s == 3) ? GPSActionActivity.class : screens[s].asSubclass(Activity.class);
			Activity a = launch(screen);
			for (int k = 0; k < items.length; k++) {
				shadowOf(a).clickMenuItem(items[k]);
				Intent i = nextStarted(a);
				if (k == s) {
					// The screen's simple name is the assert message, so a failure names the
					// screen whose menu went wrong.
					assertNull(screen.getSimpleName(), i);
				} else {
					assertEquals(screen.getSimpleName(), screens[k].getName(), i.getComponent().getClassName());
				}
			}
		}
	}
}
