/*
 * Shows the page from the eventsUrl string resource in a WebView with JavaScript enabled and keeps
 * followed links in the same view. A horizontal progress dialog tracks loading and closes at 100
 * percent. Hidden zoom controls are attached to the content frame. onDestroy dismisses the dialog.
 * The options menu inflates the shared main menu and routes each listed item to its screen, with
 * the GPS item going to ViewService.handleGPSIssue.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.services.ViewService;

public class EducationActivity extends Activity {

	// ---------------------------------------------------------------------------
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	private ProgressDialog dlg;
	// ---------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		ViewService.setTitle(this,"Education",true);		
		
		WebView w = (WebView) findViewById(R.id.webview);
		w.loadUrl(getString(R.string.eventsUrl));
		w.bringToFront();

		WebSettings s = w.getSettings();
		// Unlike the two about screens, this view turns JavaScript on.
		s.setJavaScriptEnabled(true);

		// Zoom controls are placed at the bottom of the content frame via ZOOM_PARAMS and hidden
		// with GONE right away.
		FrameLayout mContentView=(FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content); 
        View mZoomControls = w.getZoomControls();
        mContentView.addView(mZoomControls, ZOOM_PARAMS);        
        mZoomControls.setVisibility(View.GONE);
		
		w.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				// Each clicked link is loaded into this same view rather than handed to another
				// app; returning false also lets the WebView carry on with the URL itself.
				view.loadUrl(url);
				return false;
			}//end shouldOverrideUrlLoading
		});
				
		// needed for progress dialog
		final Activity activity = this;
		
		// Kept in a field, so that onDestroy can dismiss it when the screen goes while loading.
		dlg = new ProgressDialog(this);
		dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlg.setCancelable(false);
		
		w.setWebChromeClient(new WebChromeClient(){
			
			public void onProgressChanged(WebView view, int progress){
				// Runs for each progress event, so the dialog shows again for every new page a
				// link opens.
				dlg.show();
				// Setting 0 and then adding progress leaves the bar at the reported value, e.g. 0
				// plus 80 gives 80.
				dlg.setProgress(0);				
				// The window progress receives the value times 1000, e.g. 80000 for 80.
				activity.setProgress(progress*1000);
				dlg.incrementProgressBy(progress);
				if(progress==100 && dlg.isShowing()){
					dlg.dismiss();
				}
			}//end onProgressChanged
		});//end setWebChromeClient
	}//end onCreate
	// ---------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		dlg.dismiss();
		super.onDestroy();
	}//end onDestroy
	// ---------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}//end onCreateOptionsMenu

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		// Handled items keep result true. educationItem has no case here, so it reaches the
		// superclass like any other unlisted id.
		switch(item.getItemId()){
		case R.id.emergencyItem:
			startActivity(new Intent(this,EmergencyActivity.class));
			break;
		case R.id.hspItem:
			startActivity(new Intent(this,HospitalsActivity.class));
			break;
		case R.id.protocolsItem:
			startActivity(new Intent(this,ProtocolsChooserActivity.class));
			break;
		case R.id.gpsItem:
			ViewService.handleGPSIssue(this);
			break;
		case R.id.newsItem:
			startActivity(new Intent(this,NewsListActivity.class));
			break;
		case R.id.cardItem:
			startActivity(new Intent(this,CardActivity.class));
			break;			
		case R.id.aboutUsItem:
			startActivity(new Intent(this,AboutUsActivity.class));
			break;
			
		case R.id.ekgItem:
			startActivity(new Intent(this,CameraActivity.class));
			break;
			
		case R.id.aboutAppItem:
			startActivity(new Intent(this,AboutAppActivity.class));
			break;			
			
		default:
			result=super.onOptionsItemSelected(item);
		}//end switch
		return result;
	}//end onOptionsItemSelected	

}//end activity
