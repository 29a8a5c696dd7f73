/*
 * Shows the pocket reference table of contents through CardContentAdapter and opens the chosen
 * entry. An entry of type html opens in WebActivity with its title and a Card/ path. Any other
 * type is handed to PDFTaskManager as a PDFTask. onTaskComplete then opens the resulting Uri in an
 * external PDF viewer or shows an error text. The manager's retainTask result is handed to the
 * platform across configuration changes, and the options menu routes to the other screens.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.CardContentAdapter;
import de.cyrirex.ems.core.listeners.OnPDFTaskCompleteListener;
import de.cyrirex.ems.core.managers.PDFTaskManager;
import de.cyrirex.ems.core.tasks.PDFTask;
import de.cyrirex.ems.domain.ProtocolTitle;
import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.services.ViewService;

import java.util.concurrent.ExecutionException;

public class CardActivity extends Activity implements OnPDFTaskCompleteListener {

	// --------------------------------------------------------------------------	
	private CardContentAdapter adapter;
	private ListView list;
	private PDFTaskManager manager;	
	// --------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_content);
		
		// The activity is passed for both arguments; as an OnPDFTaskCompleteListener it receives
		// PDFTask results in onTaskComplete.
		manager=new PDFTaskManager(this,this);
		
		list=(ListView)findViewById(R.id.cc_list);
		ViewService.setTitle(this,"EMS Pocket Reference. Table of Content",true);
		adapter = new CardContentAdapter(this);
		list.setAdapter(adapter);
	
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,	long id) {
				
				// The clicked item is read back through the list's adapter and cast to
				// ProtocolTitle.
				ProtocolTitle p = (ProtocolTitle) list.getAdapter().getItem(pos);
				String type = p.getType();		
				// The path joins Card/, the file, a dot and the type, e.g. file intro with type
				// pdf gives Card/intro.pdf.
				String url = "Card/" + p.getFile() + "." +type;
				// Compared ignoring case, so both HTML and html open in WebActivity.
				if(type.equalsIgnoreCase("html")){
					// launch html display activity
					Intent launchNextActivity = new Intent(getBaseContext(), WebActivity.class);
					launchNextActivity.putExtra("title", p.getTitle());
					launchNextActivity.putExtra("url", url);
					startActivity(launchNextActivity);					
				}else{
					// asynch get and display of PDF or any other external file type			
					manager.setupTask(new PDFTask(url));
				}
			}//end onItemClick
		});
	}//end onCreate
	
	// ---------------------------------------------------------------------------
	// handling orientation changes
	// ---------------------------------------------------------------------------
	@Override
	public Object onRetainNonConfigurationInstance(){
		// Returns whatever retainTask gives, so the platform holds it through a configuration
		// change such as rotation.
		return manager.retainTask();
	}//end onRetainNonConfigurationInstance	
	
	// ---------------------------------------------------------------------------

	@Override
	public void onTaskComplete(PDFTask result) {
		// A null result, a null Uri or an exception from get all show commonErrorText; a cancelled
		// task shows task_cancelled instead.
		if(result!=null){
			if(result.isCancelled()){
				Toast.makeText(this, getString(R.string.task_cancelled), Toast.LENGTH_LONG).show();
			}else{
				try {
					// get may throw InterruptedException or ExecutionException, both caught below.
					Uri uri = result.get();
					if(uri!=null){
						Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
						// The Uri is always opened as application/pdf, whatever the entry's type
						// was.
						pdfIntent.setDataAndType(uri,"application/pdf");
						pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(pdfIntent);
					}else{
						Toast.makeText(this,this.getString(R.string.commonErrorText), Toast.LENGTH_SHORT).show();
					}//end if
				} catch (ActivityNotFoundException e) {
					// Reached when startActivity finds no app for application/pdf.
					Toast.makeText(this,this.getString(R.string.noPDFText), Toast.LENGTH_SHORT).show();
				}catch (InterruptedException e) {
					Toast.makeText(this,this.getString(R.string.commonErrorText), Toast.LENGTH_SHORT).show();
				}catch (ExecutionException e) {
					Toast.makeText(this,this.getString(R.string.commonErrorText), Toast.LENGTH_SHORT).show();
				}
			}//end if
		}else{
			Toast.makeText(this,this.getString(R.string.commonErrorText), Toast.LENGTH_SHORT).show();
		}//end result check
		
	}//end onTaskComplete	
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
		// result stays true for handled items. cardItem has no case here, so it goes to the
		// superclass with any other unlisted id.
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
			
		case R.id.aboutAppItem:
			startActivity(new Intent(this,AboutAppActivity.class));
			break;
			
		case R.id.ekgItem:
			startActivity(new Intent(this,CameraActivity.class));
			break;
			
		default:
			result=super.onOptionsItemSelected(item);
		}//end switch
		return result;
	}//end onOptionsItemSelected	
	// ---------------------------------------------------------------------------
}//end class
