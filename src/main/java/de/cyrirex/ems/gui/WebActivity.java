/*
 * Shows a local asset page named by the intent's "url" extra in a JavaScript-enabled WebView,
 * titled from the "title" extra.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import de.cyrirex.ems.services.ViewService;

public class WebActivity extends Activity {
	
	private static final String TAG = "WebActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web);
		
		// get webkit
		WebView webkit=(WebView)findViewById(R.id.webview);
		webkit.getSettings().setJavaScriptEnabled(true);
		
		// get title and URL
		Bundle extras=getIntent().getExtras();
		// Without extras the title is left unset and nothing is loaded.
		if(extras != null)
		{
			// set title
			ViewService.setTitle(this, extras.getString("title"), true);
			
			// The "url" extra is a path under the app's assets folder, for example "help.html".
			webkit.loadUrl("file:///android_asset/"+extras.getString("url"));
            webkit.setInitialScale(1);
		}
		
	}
}
