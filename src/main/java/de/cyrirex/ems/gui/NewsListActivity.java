/*
 * Shows a list of news feeds, fetched once from the web service into the EMS application object,
 * which splits them into current and archived items. onCreate starts a WebXMLTask for "feeds" when
 * nothing is cached, with the text arriving in onTaskComplete, or calls handleResult at once.
 * handleResult rebuilds the adapter for whichever half the archived flag selects and wires the
 * switch button, which flips the flag and calls handleResult again. Tapping an item opens
 * FeedDetailsActivity with its fid and title. The options menu opens the app's other main screens.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.FeedsAdapter;
import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.managers.WebXMLTaskManager;
import de.cyrirex.ems.core.tasks.WebXMLTask;
import de.cyrirex.ems.domain.FeedObject;
import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;

import java.util.ArrayList;

/**
 * Displays the current or archived news
 *
 */
public class NewsListActivity extends Activity implements
        OnWebXMLTaskCompleteListener {

    private FeedsAdapter adapter;
    private ListView feedsList;
    private Button switchBtn;
    /**
     * Starts on current news; the button label is changed only by taps, so before the first tap it
     * shows whatever the layout sets.
     */
    private boolean archived = false;
    private EMS state;
    /**
     * Kept so the application object can be reached through a stored reference.
     */
    private Activity activity;

    /**
     * Created only when the news must be downloaded; otherwise it stays null and nothing is
     * retained.
     */
    private WebXMLTaskManager manager = null;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.feeds_list);
        activity = this;
        feedsList = (ListView) findViewById(R.id.feeds_list);
        ViewService.setTitle(this, "News", true);
        switchBtn = (Button) findViewById(R.id.switchBtn);
        state = ((EMS) activity.getApplication());

        // Cached news skips the request, so revisiting the screen shows the stored list without a
        // network call.
        if (state.getNews() == null) {
            manager = new WebXMLTaskManager(this, this);
            manager.setupTask(new WebXMLTask(getString(R.string.emsServiceUrl),
                    "feeds"));
        } else {
            handleResult();
        }

        feedsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                Intent intent = new Intent(getBaseContext(),
                        FeedDetailsActivity.class);

                // Reads the item from the adapter currently set, so after a switch the position
                // maps into the archived or current list shown.
                FeedObject feed = ((FeedObject) (feedsList.getAdapter()
                        .getItem(i)));
                intent.putExtra("fid", feed.getFid());
                intent.putExtra("title", feed.getTitle());

                startActivity(intent);
            }
        });
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Passes the running task across a configuration change; null when no download was needed.
        return manager != null ? manager.retainTask() : null;
    }

    @Override
    public void onTaskComplete(WebXMLTask task) {
        // A null task, a cancellation, a null result or an exception from get each shows a toast
        // and leaves the list empty.
        if (task != null) {
            if (task.isCancelled()) {
                Toast.makeText(this, getString(R.string.task_cancelled),
                        Toast.LENGTH_LONG).show();
            } else {
                try {
                    String result = task.get();
                    if (result != null) {
                        // Parses only if nothing was cached in the meantime, so an existing list
                        // is not replaced.
                        if (state.getNews() == null) {
                            state.setNews(XMLDataService.parseAllNews(result));
                        }
                        handleResult();
                    } else {
                        Toast.makeText(this,
                                getString(R.string.commonErrorText),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.commonErrorText),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.commonErrorText),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires state.getNews() to be set, because actualNews and archivedNews are read from it.
     */
    private void handleResult() {
        ArrayList<FeedObject> list = archived ? state.archivedNews() : state
                .actualNews();
        adapter = new FeedsAdapter(this, list);

        feedsList.setAdapter(adapter);

        // Each call installs a fresh listener that replaces the previous one, so one tap flips the
        // flag exactly once.
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                archived = !archived;
                // For example, the first tap sets archived to true, labels the button "Hide
                // archive" and reloads with archivedNews.
                switchBtn.setText(archived ? "Hide archive" : "Show archive");
                handleResult();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mirrors the hospitals menu but adds the hospitals item and omits news, since this screen
        // is the news list.
        switch (item.getItemId()) {
        case R.id.emergencyItem:
            startActivity(new Intent(this, EmergencyActivity.class));
            return true;
        case R.id.hspItem:
            startActivity(new Intent(this, HospitalsActivity.class));
            return true;
        case R.id.protocolsItem:
            startActivity(new Intent(this, ProtocolsChooserActivity.class));
            return true;
        case R.id.gpsItem:
            ViewService.handleGPSIssue(this);
            return true;
        case R.id.ekgItem:
            startActivity(new Intent(this, CameraActivity.class));
            return true;
        case R.id.educationItem:
            startActivity(new Intent(this, EducationActivity.class));
            return true;
        case R.id.cardItem:
            startActivity(new Intent(this, CardActivity.class));
            return true;
        case R.id.aboutUsItem:
            startActivity(new Intent(this, AboutUsActivity.class));
            return true;
        case R.id.aboutAppItem:
            startActivity(new Intent(this, AboutAppActivity.class));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
