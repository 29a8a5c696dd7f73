/*
 * Robolectric tests for the protocol screens and the pocket card. The protocols helper walks from
 * the chooser to the set's sections and on to one section's protocols, launching each screen with
 * the intent the previous one started. HTML entries open WebActivity on a bundled asset, and
 * assertWebPage checks the loaded URL. PDF entries start an external viewer, and
 * assertPdfViewerGets checks that the viewer's file holds the same bytes as the asset.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import de.cyrirex.ems.gui.CardActivity;
import de.cyrirex.ems.gui.ProtocolListActivity;
import de.cyrirex.ems.gui.ProtocolSectionsActivity;
import de.cyrirex.ems.gui.ProtocolsChooserActivity;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.gui.WebActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProtocolTest extends AppTest {

	/** Chooser, then the set's sections, then the protocols of the section at that row. */
	private ProtocolListActivity protocols(int button, int section) {
		ProtocolsChooserActivity chooser = launch(ProtocolsChooserActivity.class);
		chooser.findViewById(button).performClick();
		ProtocolSectionsActivity sections = launch(ProtocolSectionsActivity.class, nextStarted(chooser));
		click(loaded(sections, R.id.protocols_list), section);
		return launch(ProtocolListActivity.class, nextStarted(sections));
	}

	private void assertPdfViewerGets(Activity a, String asset) throws Exception {
		// Waits for the start because the viewer is opened only after the PDF has been written
		// out.
		Intent i = awaitStarted(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/pdf", i.getType());
		// The intent's data path must point to a file byte-equal to the asset, so the PDF is
		// copied to a file rather than handed over as an asset.
		assertArrayEquals(app.getAssets().open(asset).readAllBytes(),
				Files.readAllBytes(new File(i.getData().getPath()).toPath()));
	}

	private void assertWebPage(Intent i, String title, String asset) {
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(title, i.getStringExtra("title"));
		WebActivity web = launch(WebActivity.class, i);
		assertEquals("file:///android_asset/" + asset,
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void blsSectionsListTheirProtocolsInWebViewOrPdfViewer() throws Exception {
		ProtocolsChooserActivity chooser = launch(ProtocolsChooserActivity.class);
		// The BLS button passes the set's title "blsActual", and each following screen carries it
		// on.
		chooser.findViewById(R.id.blsAButton).performClick();
		Intent i = nextStarted(chooser);
		assertEquals("blsActual", i.getStringExtra("title"));
		ProtocolSectionsActivity sections = launch(ProtocolSectionsActivity.class, i);
		ListView list = loaded(sections, R.id.protocols_list);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Cardiac Care", text(row, R.id.prTextLabel));
		assertEquals("Cardiac", text(row, R.id.prDetailTextLabel));
		// Row 1 is Cardiac Care, and its intent names the section by its short name "Cardiac".
		click(list, 1);
		i = nextStarted(sections);
		assertEquals("Cardiac", i.getStringExtra("name"));
		assertEquals("blsActual", i.getStringExtra("title"));

		ProtocolListActivity protocols = launch(ProtocolListActivity.class, i);
		list = loaded(protocols, R.id.protocols_list);
		assertEquals("Chest Pain", text(list.getAdapter().getView(1, null, list), R.id.pr2TextLabel));
		// Row 0 is an HTML protocol shown in the web screen, and row 1 is a PDF handed to a
		// viewer.
		click(list, 0);
		assertWebPage(nextStarted(protocols), "Cardiac Arrest", "Docs/Actual/BLS/cardiac_arrest.html");
		click(list, 1);
		assertPdfViewerGets(protocols, "Docs/Actual/BLS/chest_pain.pdf");
	}

	@Test
	public void alsPdfWithoutAViewerSaysSo() {
		ProtocolListActivity protocols = protocols(R.id.alsAButton, 0);
		ListView list = loaded(protocols, R.id.protocols_list);
		assertEquals("Respiratory Distress", text(list.getAdapter().getView(1, null, list), R.id.pr2TextLabel));
		// Robolectric now throws ActivityNotFoundException when no activity resolves an intent, so
		// the PDF viewer cannot open. The app must catch this and show the noPDF toast.
		shadowOf(app).checkActivities(true);
		click(list, 1);
		// The toast appears only after the file has been prepared, hence the wait.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.noPDFText), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pocketCardPartsAreSortedAndOpen() throws Exception {
		CardActivity card = launch(CardActivity.class);
		ListView list = loaded(card, R.id.cc_list);
		// The four card parts are sorted by name, from Abbreviations to Triage Tags.
		assertEquals(4, list.getCount());
		assertEquals("Abbreviations", text(list.getAdapter().getView(0, null, list), R.id.ccard_text));
		assertEquals("Triage Tags", text(list.getAdapter().getView(3, null, list), R.id.ccard_text));
		click(list, 2);
		assertWebPage(nextStarted(card), "Radio Report", "Card/radio_report.html");
		click(list, 1);
		assertPdfViewerGets(card, "Card/phone_numbers.pdf");
	}
}
