/*
 * Lists the protocols of one section and opens a tapped one. HTML files open in WebActivity, and
 * every other type goes through a PDFTask to an external viewer. The "title" extra picks both the
 * section data and the asset folder. That data comes from the EMS state, which
 * ProtocolSectionsActivity fills beforehand. PDFTaskManager runs the task and calls
 * onTaskComplete, which hands the resulting Uri to an app that views PDFs.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.cyrirex.ems.adapters.ProtocolListAdapter;
import de.cyrirex.ems.core.listeners.OnPDFTaskCompleteListener;
import de.cyrirex.ems.core.managers.PDFTaskManager;
import de.cyrirex.ems.core.tasks.PDFTask;
import de.cyrirex.ems.domain.ProtocolSection;
import de.cyrirex.ems.domain.ProtocolTitle;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.ViewService;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 
 * Class for the list of protocols
 *
 */
public class ProtocolListActivity extends Activity implements OnPDFTaskCompleteListener {

	private ListView list;
	private ProtocolListAdapter adapter;
	private PDFTaskManager manager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocols);

		// Created before the extras check so that onRetainNonConfigurationInstance can always call
		// retainTask on it.
		manager = new PDFTaskManager(this, this);

		list = (ListView) findViewById(R.id.protocols_list);

		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			String name = extras.getString("name");
			String title = extras.getString("title");
			
			EMS state = ((EMS) getApplication());
			final String folder;
			ArrayList<ProtocolSection> data;
			
			// Only "alsActual", in any letter case, picks the ALS set; every other title falls
			// back to BLS.
			if(title.equalsIgnoreCase("alsActual")){
				data=state.getAlsActual();
				folder = "Actual" + "/" +"ALS"+"/";
			}else{
				data=state.getBlsActual();
				folder= "Actual" + "/" +"BLS"+"/";
			}
			adapter = new ProtocolListAdapter(this, name,data);
			
		
			
			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					
					ProtocolTitle protocol = (ProtocolTitle) list.getAdapter().getItem(index);
					final String type= protocol.getType();
					final String nameFile=protocol.getFile();
					
					// For example, file "cpr" of type "pdf" in the ALS set gives
					// "Docs/Actual/ALS/cpr.pdf".
					final String path = "Docs" + "/"+folder+ nameFile+"."+type;
					
					// open html file
					if(type.equalsIgnoreCase("html")){
						Intent intent = new Intent(getBaseContext(),
								WebActivity.class);
						intent.putExtra("title", protocol.getTitle());
						intent.putExtra("url", path);
		 
						startActivity(intent);
					}else{
				
						// Any type other than html goes down this path, not just pdf.
						manager.setupTask(new PDFTask(path));
						
					}
					
				}
			});

			ViewService.setTitle(this, name, true);
		}
	}


	@Override
	public Object onRetainNonConfigurationInstance() {
		return (manager.retainTask());
	}

	@Override
	public void onTaskComplete(PDFTask task) {
		
		// A null task ends in the generic error message.
		if (task != null) {
			if (task.isCancelled()) {
				Toast.makeText(this, getString(R.string.task_cancelled),Toast.LENGTH_LONG).show();
			} else {

				try {
					Uri path = task.get();

					if (path != null) {
						
						Intent intent = new Intent(
								  Intent.ACTION_VIEW);
						
						intent.setDataAndType(path,
								  "application/pdf");
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						startActivity(intent);
					} else {
						Toast.makeText(this, getString(R.string.commonErrorText),Toast.LENGTH_LONG).show();
					}

				} catch (ActivityNotFoundException e) {

					// startActivity raises this when no installed app handles application/pdf.
					Toast.makeText(this, getString(R.string.noPDFText),Toast.LENGTH_LONG).show();

				} catch (InterruptedException | ExecutionException e) {
					// Covers failures from the task itself, as opposed to a missing viewer.
					Toast.makeText(this, getString(R.string.commonErrorText),Toast.LENGTH_LONG).show();

				}
			}

		} else {
			Toast.makeText(this, getString(R.string.commonErrorText),Toast.LENGTH_LONG).show();
		}
		
	}

}
