/*
 * UI helpers shared by activities. setTitle sets an activity's title and can centre the title
 * text, and setImage loads a drawable by its resource field name through reflection.
 * handleGPSIssue opens GPSActivity when GPS is enabled and otherwise shows a toast.
 */
package de.cyrirex.ems.services;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.cyrirex.ems.gui.GPSActivity;
import de.cyrirex.ems.gui.R;

public class ViewService {

	public static void setTitle(final Activity ctl, final String title, final boolean centered) {
		try {
			// Walks the decor view expecting a LinearLayout whose first child is a FrameLayout
			// holding the title TextView. Any other layout throws, the exception is ignored, and
			// only the title text is set.
			ViewGroup vg = (ViewGroup)(ctl.getWindow().getDecorView());
			LinearLayout l = (LinearLayout) vg.getChildAt(0);
			FrameLayout l2 = (FrameLayout) l.getChildAt(0);
			TextView tl = (TextView) l2.getChildAt(0);
			if (centered) {
				tl.setGravity(Gravity.CENTER);
			}
		} catch (Exception e) {
		}
		ctl.setTitle(title);
	}

	public static ImageView setImage(final ImageView imgView, final String imgName) {
		try {
			// An unknown name leaves the view unchanged; the same view is returned either way.
			final java.lang.reflect.Field f = R.drawable.class.getField(imgName);
			final int id = f.getInt(null);
			imgView.setImageResource(id);
		} catch (Exception e) {
		}
		return imgView;
	}
	
	public static void handleGPSIssue(Activity a) {
		if (NetworkService.haveGPS(a)) {
			a.startActivity(new Intent(a, GPSActivity.class));
		} else {
			Toast.makeText(a.getApplicationContext(), a.getString(R.string.gpsNotActivatedToast), Toast.LENGTH_LONG)
					.show();
		}		
	}
	
}
