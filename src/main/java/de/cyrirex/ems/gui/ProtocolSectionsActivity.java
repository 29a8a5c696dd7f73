/*
 * Shows the sections of either the BLS or the ALS protocol set and opens ProtocolListActivity for
 * a tapped section. Both sets are loaded from assets into the EMS application object on first use.
 * ProtocolListActivity reads them from there without loading them itself.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.cyrirex.ems.adapters.ProtocolSectionAdapter;
import de.cyrirex.ems.domain.ProtocolSection;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.AssetsDataService;
import de.cyrirex.ems.services.ViewService;

import java.util.ArrayList;

/**
 * 
 * Class for the protocol section activity
 *
 */
public class ProtocolSectionsActivity extends Activity {


	private ListView list;
	private ProtocolSectionAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocols);

		list = (ListView) findViewById(R.id.protocols_list);
		
		Bundle extras = getIntent().getExtras();
		EMS state = ((EMS) getApplication());
		
		// Both sets are loaded regardless of extras, so that ProtocolListActivity can read either
		// one later.
		if(state.getAlsActual()==null){
			state.setAlsActual(AssetsDataService.getProtocols("alsActual"));
		}
		
		if(state.getBlsActual()==null){
			state.setBlsActual(AssetsDataService.getProtocols("blsActual"));
		}
		
		if (extras != null) {
			
			 final String title = extras.getString("title");
			 
			 ArrayList<ProtocolSection> data;
			 
			 // Only "blsActual" picks BLS and any other title shows ALS. ProtocolListActivity
			 // defaults the other way, so the two agree only for the two titles
			 // ProtocolsChooserActivity sends.
			 if(title.equalsIgnoreCase("blsActual")){
				 data=state.getBlsActual();
				 ViewService.setTitle(this, "BLS Protocols", true);
			 }else{
				 data=state.getAlsActual();
				 ViewService.setTitle(this, "ALS Protocols", true);
			 }
			 
			 adapter = new ProtocolSectionAdapter(this,data);

			list.setAdapter(adapter);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					
					ProtocolSection sec = (ProtocolSection) list.getAdapter().getItem(index);

					Intent intent = new Intent(getBaseContext(),
							ProtocolListActivity.class);
					intent.putExtra("name", sec.getName());
					// Forwards the same title so the next screen picks the same set and folder.
					intent.putExtra("title", title);
					
					startActivity(intent);
				
				}
			});

		}
	}

}
