/*
 * Lists emergency types held in the EMS application state and opens the case screen for the tapped
 * one. When state already has the list, it is shown at once. Otherwise a WebXMLTask for
 * "emergencies" goes to a WebXMLTaskManager that has this activity as its completion listener, and
 * onTaskComplete parses the returned XML into state and builds the adapter. Because the list lives
 * in the Application object, later instances in the same process skip the request. The options
 * menu starts the app's other screens.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.EmergencyAdapter;
import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.managers.WebXMLTaskManager;
import de.cyrirex.ems.core.tasks.WebXMLTask;
import de.cyrirex.ems.domain.Emergency;
import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;

/**
 * Displays screen to choose the type of emergency.
 * 
 */
public class EmergencyActivity extends Activity implements
        OnWebXMLTaskCompleteListener {

    /**
     * Set to this in onCreate. It supplies getApplication there and is the adapter's Context in
     * onTaskComplete.
     */
    private Activity activity;
    private EmergencyAdapter adapter;
    private ListView list;

    /**
     * The state.
     */
    private EMS state;

    /**
     * The task manger used for asynchronous request.
     */
    private WebXMLTaskManager manager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        activity = this;

        list = (ListView) findViewById(R.id.list);

        ViewService.setTitle(this, "Emergency", true);

        state = (EMS) activity.getApplication();

        // Only null means nothing has been fetched yet. An empty but non-null list is shown as it
        // is, with no request.
        if (state.getEmergencies() == null) {

            // The manager is created only on this branch, so it stays null when the list came from
            // state, and onRetainNonConfigurationInstance relies on that.
            manager = new WebXMLTaskManager(this, this);

            manager.setupTask(new WebXMLTask(getString(R.string.emsServiceUrl),
                    "emergencies"));
        } else {
            adapter = new EmergencyAdapter(this, state.getEmergencies());
            list.setAdapter(adapter);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(getBaseContext(),
                        EmergencyCaseActivity.class);

                // EmergencyCaseActivity.handleResult reads these three extras back under the same
                // keys, the id with getInt. Renaming a key on one side only leaves that value
                // missing on the other, and a missing id reads as 0.
                Emergency selectedEmergency = (Emergency) list.getAdapter()
                        .getItem(position);
                intent.putExtra("EmergencyId", selectedEmergency.getEcID());
                intent.putExtra("EmergencyName", selectedEmergency.getName());
                intent.putExtra("emImg", selectedEmergency.getImgName());
                startActivity(intent);
            }
        });
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the pending task to the instance created after a configuration change such as
        // rotation. It returns null when no manager was made.
        return manager != null ? manager.retainTask() : null;
    }

    @Override
    public void onTaskComplete(WebXMLTask task) {

        // A null task, a cancelled task, a null result and any exception thrown by get or by
        // parsing each end in a toast, and the list gets no new adapter.
        if (task != null) {
            if (task.isCancelled()) { // Task was cancelled.
                // Issue custom cancelled message.
                Toast.makeText(this, getString(R.string.task_cancelled),
                        Toast.LENGTH_LONG).show();
            } else { // Task not cancelled, so must have completed.
                try {
                    String result = task.get();
                    if (result != null) {

                        // Checked again because state may have received a list after this request
                        // started. An existing list wins and the downloaded result is dropped.
                        if (state.getEmergencies() == null) {
                            state.setEmergencies(XMLDataService
                                    .parseAllEmergencies(result));
                        }

                        // The adapter is built from state rather than from the local parse, so
                        // both branches above show the same list.
                        adapter = new EmergencyAdapter(activity,
                                state.getEmergencies());
                        list.setAdapter(adapter);

                    } else { // Result was null. Issue appropriate message.
                        Toast.makeText(this,
                                getString(R.string.commonErrorText),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Issue common inoperable message.
                    Toast.makeText(this, getString(R.string.commonErrorText),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else { // Issue common inoperable message.
            Toast.makeText(this, getString(R.string.commonErrorText),
                    Toast.LENGTH_LONG).show();
        }
    }

    // MENU STUFF

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Each listed item reports true as handled. emergencyItem has no case here, so it falls to
        // the default branch and returns whatever super reports.
        switch (item.getItemId()) {
        case R.id.hspItem:
            startActivity(new Intent(this, HospitalsActivity.class));
            break;
        case R.id.protocolsItem:
            startActivity(new Intent(this, ProtocolsChooserActivity.class));
            break;
        case R.id.gpsItem:
            ViewService.handleGPSIssue(this);
            break;
        case R.id.ekgItem:
            startActivity(new Intent(this, CameraActivity.class));
            break;
        case R.id.newsItem:
            startActivity(new Intent(this, NewsListActivity.class));
            break;
        case R.id.educationItem:
            startActivity(new Intent(this, EducationActivity.class));
            break;
        case R.id.cardItem:
            startActivity(new Intent(this, CardActivity.class));
            break;
        case R.id.aboutUsItem:
            startActivity(new Intent(this, AboutUsActivity.class));
            break;
        case R.id.aboutAppItem:
            startActivity(new Intent(this, AboutAppActivity.class));
            break;
        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
