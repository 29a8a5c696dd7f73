/*
 * Shows the cases of the emergency picked in EmergencyActivity and opens HospitalsActivity for the
 * tapped case. The case list is cached in the EMS application state. If it is absent, a "cases"
 * WebXMLTask goes to a WebXMLTaskManager that has this activity as its listener, and
 * onTaskComplete parses the XML into state. Both paths end in handleResult, which fills the header
 * image and name from the intent extras and builds an adapter from the emergency id.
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

import de.cyrirex.ems.adapters.EmergencyCaseAdapter;
import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.managers.WebXMLTaskManager;
import de.cyrirex.ems.core.tasks.WebXMLTask;
import de.cyrirex.ems.domain.EmergencyCase;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;

/**
 * Displays screen to choose the type of case according to emergency.
 * 
 */
public class EmergencyCaseActivity extends Activity implements
        OnWebXMLTaskCompleteListener {

    private static final String TAG = "EmergencyCaseActivity";

    private Activity activity;
    private EmergencyCaseAdapter adapter;
    private ListView list;
    private TextView txtView;
    private ImageView imgView;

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

        setContentView(R.layout.ecases);

        ViewService.setTitle(this, "Emergency", true);

        activity = this;
        state = (EMS) activity.getApplication();

        list = (ListView) findViewById(R.id.cases_list);

        // The request carries no emergency id. The id reaches only the adapter built in
        // handleResult.
        if (state.getCases() == null) {

            manager = new WebXMLTaskManager(this, this);

            manager.setupTask(new WebXMLTask(getString(R.string.emsServiceUrl),
                    "cases"));
        } else {
            handleResult();
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(getBaseContext(),
                        HospitalsActivity.class);

                // EmergencyId here comes from the tapped case through getEid, not from this
                // screen's own extras.
                EmergencyCase selectedCase = (EmergencyCase) list.getAdapter()
                        .getItem(position);

                intent.putExtra("CaseId", selectedCase.getEcID());
                intent.putExtra("EmergencyId", selectedCase.getEid());
                intent.putExtra("CaseName", selectedCase.getName());

                startActivity(intent);
            }
        });
    }

    /*
     * Retain task when screen rotation.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns null when the cases came from state, because no manager exists then.
        return manager != null ? manager.retainTask() : null;
    }

    @Override
    public void onTaskComplete(WebXMLTask task) {

        if (task != null) {
            // The failure branches match EmergencyActivity: each shows a toast and sets no
            // adapter.
            if (task.isCancelled()) { // Task was cancelled.
                // Issue custom cancelled message.
                Toast.makeText(this, getString(R.string.task_cancelled),
                        Toast.LENGTH_LONG).show();
            } else { // Task not cancelled, so must have completed.
                try {
                    String result = task.get();
                    if (result != null) {

                        // Keeps any list stored in state in the meantime and drops the download,
                        // but handleResult still runs either way.
                        if (state.getCases() == null) {
                            state.setCases(XMLDataService.parseAllCases(result));
                        }

                        handleResult();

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

    /**
     * Both callers reach this only after state holds the cases. With no extras nothing is set, so
     * the header stays empty and the list gets no adapter.
     */
    private void handleResult() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // image name
            imgView = (ImageView) findViewById(R.id.emImg);
            ViewService.setImage(imgView, extras.getString("emImg"));

            // name
            txtView = (TextView) findViewById(R.id.emText);
            txtView.setText(extras.getString("EmergencyName"));

            // getInt yields 0 when EmergencyId is missing or was not stored as an int.
            int emId = extras.getInt("EmergencyId");

            adapter = new EmergencyCaseAdapter(this, emId);

            list.setAdapter(adapter);
        }
    }
}
