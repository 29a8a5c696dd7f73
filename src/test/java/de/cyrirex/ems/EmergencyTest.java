/*
 * Robolectric tests for the emergency list and the case list. They run against the local service
 * that AppTest starts and read the sorted rows, the images and the intent extras. The last two
 * tests drive the TaskManager paths: a cancel made from the progress dialog, and a download that
 * fails because the service is stopped.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import de.cyrirex.ems.gui.EmergencyActivity;
import de.cyrirex.ems.gui.EmergencyCaseActivity;
import de.cyrirex.ems.gui.HospitalsActivity;
import de.cyrirex.ems.gui.R;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class EmergencyTest extends AppTest {

	@Test
	public void emergenciesAreSortedWithImagesAndOpenTheirCases() {
		EmergencyActivity a = launch(EmergencyActivity.class);
		ListView list = loaded(a, R.id.list);
		// The service data holds five emergencies. "Cardiac" in row 0 and "Trauma" in row 4 show
		// that the rows are sorted by name.
		assertEquals(5, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Cardiac", text(row, R.id.text));
		assertEquals(R.drawable.cardiac, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		assertEquals("Trauma", text(list.getAdapter().getView(4, null, list), R.id.text));

		click(list, 0);
		Intent i = nextStarted(a);
		assertEquals(EmergencyCaseActivity.class.getName(), i.getComponent().getClassName());
		// Cardiac has id 2 in the service data. Its name and its image name "cardiac" are passed
		// along as extras too.
		assertEquals(2, i.getIntExtra("EmergencyId", 0));
		assertEquals("Cardiac", i.getStringExtra("EmergencyName"));
		assertEquals("cardiac", i.getStringExtra("emImg"));
	}

	@Test
	public void casesOfTheEmergencyAreSortedAndOpenTheirHospitals() {
		// The extras are built by hand to match what the first test shows the emergency list
		// sends, so the case screen can be tested on its own.
		Intent intent = new Intent(app, EmergencyCaseActivity.class).putExtra("EmergencyId", 2)
				.putExtra("EmergencyName", "Cardiac").putExtra("emImg", "cardiac");
		EmergencyCaseActivity a = launch(EmergencyCaseActivity.class, intent);
		ListView list = loaded(a, R.id.cases_list);
		assertEquals("Cardiac", text(a.getWindow().getDecorView(), R.id.emText));
		assertEquals(2, list.getCount());
		assertEquals("Cardiac arrest", text(list.getAdapter().getView(0, null, list), R.id.case_text));
		assertEquals("Chest pain", text(list.getAdapter().getView(1, null, list), R.id.case_text));

		click(list, 1);
		Intent i = nextStarted(a);
		assertEquals(HospitalsActivity.class.getName(), i.getComponent().getClassName());
		// "Chest pain" has case id 1 but comes second, after "Cardiac arrest", so the order
		// follows the names and not the ids.
		assertEquals(1, i.getIntExtra("CaseId", 0));
		assertEquals(2, i.getIntExtra("EmergencyId", 0));
		assertEquals("Chest pain", i.getStringExtra("CaseName"));
	}

	@Test
	public void loadingShowsProgressAndCancelShowsCancelled() {
		// The paused executor holds the download back, so the task never finishes on its own and
		// the progress dialog is still showing when the test cancels it.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		EmergencyActivity a = launch(EmergencyActivity.class);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Cancelling fires TaskManager.onCancel, which cancels the task. onCancelled then calls
		// onComplete, which dismisses the dialog and hands the cancelled task to the listener, and
		// the listener shows the task_cancelled toast.
		progress.cancel();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.task_cancelled), ShadowToast.getTextOfLatestToast());
		// A cancelled load must leave the emergencies unset.
		assertNull(app.getEmergencies());
	}

	@Test
	public void failedDownloadShowsTheCommonError() {
		// With the service stopped the request fails, so the task's result is null. The next
		// startApp starts the service again because the stop entry has been removed.
		stopService();
		EmergencyActivity a = launch(EmergencyActivity.class);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.commonErrorText), ShadowToast.getTextOfLatestToast());
		// After the error no adapter is set, so the list stays empty and not half filled.
		assertNull(((ListView) a.findViewById(R.id.list)).getAdapter());
	}
}
