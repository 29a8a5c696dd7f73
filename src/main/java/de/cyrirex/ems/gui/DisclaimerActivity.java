/*
 * Shows the disclaimer screen with two buttons. Agree writes true under "disclaimerKey" in the
 * default shared preferences, opens EmergencyActivity and closes this screen. Cancel only closes
 * the screen and writes nothing.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import de.cyrirex.ems.services.ViewService;

/**
 * Shown at start until the user agrees; the agreement is stored as "disclaimerKey".
 */
public class DisclaimerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);

		ViewService.setTitle(this, "Disclaimer", true);

		Button agreeButton = (Button) findViewById(R.id.agreeButton);
		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag goes into the app's default preferences file, so any code that reads it
				// must use the same file and the same key.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("disclaimerKey", true);
				// commit writes the change at once, before the next screen starts.
				editor.commit();
				startActivity(new Intent(DisclaimerActivity.this, EmergencyActivity.class));
				// Finishing removes the disclaimer from the back stack, so pressing Back in
				// EmergencyActivity does not return here.
				finish();
			}
		});

		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without touching "disclaimerKey", so the stored agreement
				// stays as it was.
				finish();
			}
		});
	}
}
