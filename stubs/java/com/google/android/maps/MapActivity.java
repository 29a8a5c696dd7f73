// Stand-in for Google Maps v1's MapActivity, which ships only on Google's phones: a plain Activity.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
