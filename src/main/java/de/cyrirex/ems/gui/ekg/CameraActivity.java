/*
 * Shows an ECG placeholder image that, when touched, launches the system camera to save a photo to
 * a fixed file on external storage. When the capture returns without being cancelled, it opens
 * EKGListActivity with that file's Uri. onCreate and onConfigurationChanged both call
 * reorderControls, which picks the portrait or landscape drawable for the current orientation. The
 * touch handler sets outputFileUri and onActivityResult reads it, so a result is only meaningful
 * after a launch from this instance.
 */
package de.cyrirex.ems.gui.ekg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.Toast;

import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.ViewService;

import java.io.File;

public class CameraActivity extends Activity {

	private ImageView iv;
	private final static String TAG = "CameraActivity";
	/**
	 * Set each time the camera is launched; stays null if a result arrives without a launch from
	 * this instance.
	 */
	private Uri outputFileUri;
	
	
	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static int TAKE_PICTURE = 1;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ekg);
		ViewService.setTitle(this, "EKG", true);
		iv = (ImageView) findViewById(R.id.ekgImage);
		final Activity activity = this;
		iv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Devices without a camera get a toast instead of the capture intent.
				if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);				    
					// Every capture targets the same file name, so a new photo replaces the
					// previous one.
					File file = new File(Environment.getExternalStorageDirectory(), "ekg.jpg");
				    outputFileUri = Uri.fromFile(file);
				    cam.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					startActivityForResult(cam, TAKE_PICTURE);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		reorderControls();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is treated as success, including codes other than
		// RESULT_OK.
		if (requestCode == TAKE_PICTURE && resultCode != RESULT_CANCELED) {
			Intent intent = new Intent(getBaseContext(), EKGListActivity.class);
			intent.putExtra("uri",outputFileUri);
			startActivity(intent);
		}
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		reorderControls();
	 }  

	 private void reorderControls() {
		 if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			 iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ekg_img));
		 } else {
			 iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ekgl_img));
		 }
	 }
	
}
