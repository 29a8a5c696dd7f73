/*
 * Lists staff for one entry passed in through the intent and opens PersonActivity for a tapped
 * person. The staff data lives in the EMS application object. On the first visit a WebXMLTask
 * downloads it, and onTaskComplete parses and stores it. Later visits skip the download and call
 * handleResult at once. Both paths end in handleResult, which fills the header and the list from
 * the intent extras.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.PersonListAdapter;
import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.managers.WebXMLTaskManager;
import de.cyrirex.ems.core.tasks.WebXMLTask;
import de.cyrirex.ems.domain.Person;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;

/**
 * 
 * Class for the person list
 */
public class PersonListActivity extends Activity implements OnWebXMLTaskCompleteListener {
	
	private ListView list;
	private PersonListAdapter adapter;
	private EMS state;
	/**
	 * Stays null when the staff data was already cached; onRetainNonConfigurationInstance checks
	 * for that.
	 */
	private WebXMLTaskManager manager = null;
	private Activity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_list);

		activity=this;

		ViewService.setTitle(this, "Staff", true);
		list = (ListView) findViewById(R.id.person_list);

		state = (EMS) getApplication();
		// A non-null list means an earlier screen already stored the staff data, so it is
		// downloaded at most once while the application object lives.
		if (state.getPersons() == null) {
			manager = new WebXMLTaskManager(this, this);

			WebXMLTask task = new WebXMLTask(getString(R.string.emsServiceUrl),
					"staff");

			manager.setupTask(task);
		} else {
			handleResult();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the running task over across a configuration change such as a rotation, and
		// returns null when no download was started.
		if (manager != null)
			return (manager.retainTask());
		else
			return (null);
	}

	@Override
	public void onTaskComplete(WebXMLTask task) {

		if (task != null) {
			if (task.isCancelled()) {
				Toast.makeText(this, getString(R.string.task_cancelled),Toast.LENGTH_LONG).show();
			} else {

				try {
					String result = task.get();

					if (result != null) {
						
						// Keeps a list that is already stored instead of replacing it with this
						// result.
						if(state.getPersons()==null){
							// holt persoenliche daten aller personen
							state.setPersons(XMLDataService.parseAllPersons(result));
						}
						handleResult();

					} else {
						Toast.makeText(this, getString(R.string.commonErrorText),Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					// Failures from task.get() and from parsing both end in the same generic
					// message.
					Toast.makeText(this, getString(R.string.commonErrorText),Toast.LENGTH_LONG).show();
				}
			}

		} else {
			Toast.makeText(this, getString(R.string.commonErrorText),Toast.LENGTH_LONG).show();
		}

	}

	private void handleResult() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			// getInt yields 0 when "hid" is missing, and that value is passed to the adapter
			// unchanged.
			int hid = extras.getInt("hid");
			String hspImg = extras.getString("hspImg");
			String hspText = extras.getString("hspText");


			ImageView im = (ImageView) activity.findViewById(R.id.hspPImage);

			ViewService.setImage(im, hspImg);

			TextView tv = (TextView) activity.findViewById(R.id.textPLabel);
			tv.setText(hspText);

			adapter = new PersonListAdapter(this, hid);

			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {

					// opens the detail view for the selected person
					Intent intent = new Intent(getBaseContext(),
							PersonActivity.class);
					// Sends the tapped Person's id under "pid", the key PersonActivity reads back.
					intent.putExtra("pid", ((Person) (list.getAdapter().getItem(index))).getpID());

					startActivity(intent);
				}
			});
		}

	}
}
