/*
 * Shows a GPS information screen whose background image follows the screen orientation and whose
 * message and button depend on the user's registration state from RegisterService. onCreate binds
 * the three views and then calls reorderControls. onConfigurationChanged calls it again, so the
 * image and texts are refreshed whenever the platform delivers a configuration change to this
 * activity. The button opens either the registration form or GPSActionActivity, depending on which
 * listener the current state assigned.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyrirex.ems.services.RegisterService;
import de.cyrirex.ems.services.ViewService;

public class GPSActivity extends Activity {

	private static final String TAG = "GPSActivity";

	/**
	 * Holds this activity so the anonymous click listeners below can use it as their context.
	 */
	Activity activity;
	Button cBtn;
	ImageView iv;
	TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gps_info);

		activity = this;
		ViewService.setTitle(this, "GPS", true);

		cBtn = (Button) findViewById(R.id.cBtn);
		iv = (ImageView) findViewById(R.id.gpsImage);
		tv = (TextView) findViewById(R.id.msgLabel);

		reorderControls();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		reorderControls();
	}

	/**
	 * Re-reads the current orientation and user state on every call, so it must run after the
	 * views are bound in onCreate.
	 */
	private void reorderControls() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.gps_bg));
		else
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.gps_lbg));

		// Pending and Blocked hide the button with INVISIBLE, which keeps its layout space;
		// Granted sets VISIBLE explicitly, because an earlier call may have hidden it.
		switch (RegisterService.getUserState()) {
		case UserStateNone:
			tv.setText(getString(R.string.registerMessage));
			cBtn.setText("Register");
			// Registration is only reachable from the None state; every other state either hides
			// the button or points it at goForward.
			cBtn.setOnClickListener(showForm);
			break;
		case UserStatePending:
			tv.setText(getString(R.string.pendingMessage));
			cBtn.setVisibility(View.INVISIBLE);
			cBtn.setText("Continue");
			break;
		case UserStateGranted:
			tv.setText(getString(R.string.textMsg));
			cBtn.setText("Continue");
			cBtn.setVisibility(View.VISIBLE);
			cBtn.setOnClickListener(goForward);
			break;
		case UserStateBlocked:
			tv.setText(getString(R.string.blockedMsg));
			cBtn.setText("Continue");
			cBtn.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Uses the base context of the stored activity to start the registration form on top of this
	 * screen.
	 */
	private View.OnClickListener showForm = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(activity.getBaseContext(),
					RegisterFormActivity.class);
			activity.startActivity(i);
		}
	};
	
	private View.OnClickListener goForward = new View.OnClickListener(){
		public void onClick(View v) {
			startActivity(new Intent(activity.getBaseContext(),
					GPSActionActivity.class));
		}
	};
}
