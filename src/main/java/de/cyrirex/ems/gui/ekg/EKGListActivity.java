/*
 * Lists the EKG mail addresses. Tapping a row builds a send intent for that one address, attaches
 * the picture given as the "uri" extra, and lets the user pick the mail app through a chooser.
 */
package de.cyrirex.ems.gui.ekg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.cyrirex.ems.adapters.MailAddressAdapter;
import de.cyrirex.ems.domain.MailAddress;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.ViewService;

/**
 * Lists the EKG mail addresses; a tap mails the picture of the "uri" extra to that address.
 */
public class EKGListActivity extends Activity {

	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ekg_list);

		ViewService.setTitle(this, "Send EKG to", true);

		// Read once when the screen is created and kept final so the click listener can use it. If
		// the extra is missing it is null and is passed on as is.
		final Uri uri = getIntent().getParcelableExtra("uri");

		list = (ListView) findViewById(R.id.ekg_list);
		list.setAdapter(new MailAddressAdapter(this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				// The cast requires the adapter to return a MailAddress for every position.
				MailAddress mail = (MailAddress) list.getAdapter().getItem(i);
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// The JPEG type limits the chooser to apps that accept such an attachment.
				emailIntent.setType("image/jpeg");
				// EXTRA_EMAIL expects an array of recipients, so the single address is wrapped in
				// one.
				String[] mails = { mail.getAddress() };
				emailIntent.putExtra(Intent.EXTRA_EMAIL, mails);
				emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// The chooser asks for the mail app each time instead of using a default one.
				startActivity(Intent.createChooser(emailIntent, "Email:"));
			}
		});
	}
}
