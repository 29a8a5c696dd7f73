/*
 * Shows the app information page from the aboutAppUrl string resource in a zoomable WebView. A
 * horizontal progress dialog follows the load and closes at 100 percent. The dialog is kept in a
 * field so onDestroy can dismiss it. The options menu inflates the shared main menu and starts the
 * matching activity for each listed item. The GPS item goes to ViewService.handleGPSIssue, and any
 * other id goes to the superclass.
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
import android.webkit.WebView;
import android.widget.FrameLayout;

import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.services.ViewService;

// ###############################################################################
// simple web overview of the current app
// ###############################################################################
public class AboutAppActivity extends Activity {
	// ---------------------------------------------------------------------------
	private static final FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	private ProgressDialog dlg;
	// ---------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app);
		ViewService.setTitle(this,"About the EMS App",true);		
		
		WebView w = (WebView) findViewById(R.id.webview);
		w.getSettings().setSupportZoom(true);		
		
		// needed for progress dialog
		final Activity activity = this;
		
		// Kept in a field, so that onDestroy can dismiss it when the screen goes while loading.
		dlg = new ProgressDialog(this);
		dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlg.setCancelable(false);
		
		w.setWebChromeClient(new WebChromeClient(){
			
			public void onProgressChanged(WebView view, int progress){
				// show runs on every progress event, so the dialog reappears for each new load.
				dlg.show();
				// Resetting to 0 and then adding progress leaves the bar at exactly progress, e.g.
				// 0 then plus 40 gives 40.
				dlg.setProgress(0);				
				// The window progress gets the value times 1000, e.g. 40000 for 40.
				activity.setProgress(progress*1000);
				dlg.incrementProgressBy(progress);
				if(progress==100 && dlg.isShowing()){
					dlg.dismiss();
				}
			}//end onProgressChanged
		});//end setWebChromeClient			

		// The chrome client is set before this load starts, so its progress reaches the dialog.
		w.loadUrl(getString(R.string.aboutAppUrl));		
		w.bringToFront();		

		// The zoom controls are added to the content frame at the bottom through ZOOM_PARAMS and
		// then set to GONE, so they take no space.
		FrameLayout mContentView=(FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content); 
        View mZoomControls = w.getZoomControls();
        mContentView.addView(mZoomControls, ZOOM_PARAMS);        
        mZoomControls.setVisibility(View.GONE);		
		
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
		// result stays true for handled items. aboutAppItem has no case here, so it goes to the
		// superclass like any other unlisted id.
		boolean result=true;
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
		
		case R.id.educationItem:
			startActivity(new Intent(this,EducationActivity.class));
			break;

		case R.id.aboutUsItem:
			startActivity(new Intent(this,AboutUsActivity.class));
			break;

		case R.id.cardItem:
			startActivity(new Intent(this,CardActivity.class));
			break;			
			
		case R.id.ekgItem:
			startActivity(new Intent(this,CameraActivity.class));
			break;
			
		default:
			result=super.onOptionsItemSelected(item);
		}//end switch
		return result;
	}//end onOptionsItemSelected	
}//end class
