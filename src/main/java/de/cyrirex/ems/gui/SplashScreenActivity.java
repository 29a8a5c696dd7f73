/*
 * Startup screen that shows the app version, checks for an Internet connection and GPS, then in a
 * background thread downloads the case list, stores the parsed cases on the application object and
 * opens the next screen. Without Internet the only option is to close the app; without GPS a
 * notice is shown and startup continues after OK. The next screen is the emergency screen once the
 * disclaimer preference is true, otherwise the disclaimer screen.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.network.HTTPPostHandler;
import de.cyrirex.ems.services.NetworkService;
import de.cyrirex.ems.services.XMLDataService;

/**
 * Splash screen when app startups
 */
public class SplashScreenActivity extends Activity {
	
	private static final String TAG = "SplashScreenActivity";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		// If the package lookup fails, the label keeps its layout text.
		TextView v=(TextView) findViewById(R.id.versionLabel);
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			
			String versionName = info.versionName;
			v.setText("Version "+versionName);
        
		} catch (PackageManager.NameNotFoundException e) {
			// version label stays empty
		}
        
		
		// Check if we have Internet connection
		if(NetworkService.haveInternet(this))
		{
			// Check if we have GPS
			if(NetworkService.haveGPS(this))
			{
				startNewThread();
			}
			else
			{
				// ask to allow GPS
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// GPS is not required: after OK the same startup thread runs as when GPS is
				// present.
				builder.setMessage(getString(R.string.haveNoGPSToast))
				       .setCancelable(false)
				       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.dismiss();
				        	   startNewThread();
				           }
				       });
				final AlertDialog alert = builder.create();
				alert.show();
				
			}
		}
		else
		{
			// ask to activate Internet
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final Activity activity=this;
			// No startup thread is started on this path, so the download and the next screen are
			// skipped.
			builder.setMessage(getString(R.string.haveNoInternetMsg))
			       .setCancelable(false)
			       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   dialog.dismiss();
			        	   activity.finish();
			           }
			       });
			final AlertDialog alert = builder.create();
			alert.show();
		}
		
	}
	
	private void startNewThread()
	{
		final Thread welcomeThread = new Thread() {
			
			// The loop below runs once, from 0 to 100, giving a pause of about 100 ms after the
			// download.
			int wait = 0;

			@Override
			public void run() {
				try {
					super.run();
					
					EMS state=(EMS)getApplication();
					// Cases fetched from the service URL are parsed and stored on the application
					// object, where later screens can read them.
					String result=HTTPPostHandler.xmlStringForTask(getString(R.string.emsServiceUrl),"cases");
					state.setCases(XMLDataService.parseAllCases(result));
					
					while (wait < 100) {
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					// next screen is opened in finally
				}
				finally
				{
					// Runs after success and after any exception, so the next screen opens even
					// when the download or parsing fails.
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					
					// The emergency screen opens only when the key is stored and true; a missing
					// or false value leads to the disclaimer.
					if(settings.contains("disclaimerKey")&&settings.getBoolean("disclaimerKey", false))
					{
						startActivity(new Intent(SplashScreenActivity.this,
								EmergencyActivity.class));
					}
					else
					{
						startActivity(new Intent(SplashScreenActivity.this,
								DisclaimerActivity.class));
					}
					// The splash screen is finished so Back does not return to it.
					finish();	
				}
			}
		};
		
		welcomeThread.start();
	}
}
