/*
 * Shows one person's details from the application-wide person list and turns taps on its rows into
 * contact actions. The person id arrives as the "pid" extra, which PersonListActivity puts there.
 * The person is looked up in the list cached on the EMS application object and handed to
 * PersonAdapter. The click handler then switches on the CellWithSubtitle tag of the tapped row.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.cyrirex.ems.adapters.PersonAdapter;
import de.cyrirex.ems.domain.Person;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.CallService;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

/**
 * 
 * Class for person activity
 *
 */
public class PersonActivity extends Activity {

	
	private static final String TAG = "PersonActivity"; 
	Person person;
	PersonAdapter adapter;
	ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person);

		list = (ListView) findViewById(R.id.person_list);

		// Without extras nothing is looked up and the list gets no adapter, so taps do nothing.
		Bundle extras = getIntent().getExtras();

		EMS state = ((EMS) getApplication());
		if (extras != null) {
			int pId = extras.getInt("pid");
			person = XMLDataService.getPerson(pId, state.getPersons());

			adapter = new PersonAdapter(this, person);
			ViewService.setTitle(this, person.getNameData(), true);

			list.setAdapter(adapter);
			final Activity activity = this;
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					// Every row view must carry a CellWithSubtitle as its tag, or this cast
					// throws.
					CellWithSubtitle cellHolder = (CellWithSubtitle) view
							.getTag();

					// A tag matching none of the four cases leaves the tap without effect.
					switch (cellHolder.tag) {

					case 555:
						// email

						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);

						emailIntent.setType("text/html");
						String[] mails = { person.getMail() };
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								mails);

						startActivity(Intent.createChooser(emailIntent, "Email:"));

						break;

					case 556:

						// Opens the messaging app with the person's SMS number filled in as the
						// recipient address.
						Intent sendIntent = new Intent(
								Intent.ACTION_VIEW);
						sendIntent.putExtra("address", person.getSms());
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);
						break;

					case 557:
						// anruf
						CallService.callTo(activity, person.getPhone());
						break;

					case 558:

						// Uses the SMS number here, not the phone number that the plain call above
						// uses.
						CallService.restrictedCall(activity, person.getSms());
						break;

					}

				}
			});
		}
	}
}
