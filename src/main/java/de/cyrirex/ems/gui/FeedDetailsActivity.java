package de.cyrirex.ems.gui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.cyrirex.ems.core.listeners.OnWebXMLTaskCompleteListener;
import de.cyrirex.ems.core.managers.WebXMLTaskManager;
import de.cyrirex.ems.core.tasks.FeedTask;
import de.cyrirex.ems.core.tasks.WebXMLTask;
import de.cyrirex.ems.services.ViewService;

/**
 * Displays screen with feed (details) of selected news item.
 * 
 */
public class FeedDetailsActivity extends Activity implements
        OnWebXMLTaskCompleteListener {

    private static final String TAG = "FeedDetailsActivity";

    private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);

    /**
     * The WebView used for displaying the feed.
     */
    private WebView view;

    /**
     * The task manager used for handling asynchronous requests.
     */
    private WebXMLTaskManager manager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The feed id is sent as its decimal string, so 42 becomes "42". getInt yields 0 when
            // "fid" is absent.
            final int fid = extras.getInt("fid");
            String title = extras.getString("title");

            setContentView(R.layout.web);
            ViewService.setTitle(this, title, true);

            view = (WebView) findViewById(R.id.webview);
            view.getSettings().setSupportZoom(true);

            manager = new WebXMLTaskManager(this, this);

            manager.setupTask(new FeedTask(getString(R.string.emsServiceUrl),
                    fid + ""));

            // The WebView's zoom controls are added to the window content frame, full width and
            // docked at the bottom, then hidden at once.
            FrameLayout mContentView = (FrameLayout) getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            View zoom = view.getZoomControls();
            mContentView.addView(zoom, ZOOM_PARAMS);
            zoom.setVisibility(View.GONE);
        }
    }

    /*
     * Retain task when screen rotation.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Null when the intent had no extras and no task was started.
        return manager != null ? manager.retainTask() : null;
    }

    @Override
    public void onTaskComplete(WebXMLTask task) {
        if (task != null) {
            if (task.isCancelled()) { // Task was cancelled.
                // Issue custom cancelled message.
                Toast.makeText(this, getString(R.string.task_cancelled),
                        Toast.LENGTH_LONG).show();
            } else { // Task not cancelled, so must have completed.
                try {
                    String result = task.get();
                    if (result != null) {

                        // Backslashes are removed and double quotes become single quotes before
                        // display. For example, <a href=\"x\"> becomes <a href='x'>.
                        result = result.replace("\\", "");
                        result = result.replace("\"", "\'");

                        // The markup is handed over as data with an explicit MIME type and
                        // encoding, not as a URL, so '#', '%' and non-ASCII letters stay as they
                        // are. bringToFront then lifts the WebView above the zoom controls' frame
                        // sibling.
                        view.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);

                        view.bringToFront();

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

}
