/*
 * Start screen for the protocols: two buttons open ProtocolSectionsActivity for the BLS or the ALS
 * set. The buttons differ only in the "title" extra, which the later screens use to choose both
 * the data and the asset folder. The options menu links to the app's other screens.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import de.cyrirex.ems.gui.ekg.CameraActivity;
import de.cyrirex.ems.services.ViewService;

/**
 * 
 * Class to choose the protocols to open them
 *
 */
public class ProtocolsChooserActivity extends Activity {

	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.ptypes);
	
	ViewService.setTitle(this, "PA EMS Protocols", true);
	
	Button blsAButton = (Button) findViewById(R.id.blsAButton);
	blsAButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			Intent intent = new Intent(getBaseContext(), ProtocolSectionsActivity.class);
			// Must match the value ProtocolSectionsActivity and ProtocolListActivity compare
			// against.
			intent.putExtra("title", "blsActual");
			
			startActivity(intent);
		}
	});
	
	Button alsAButton = (Button) findViewById(R.id.alsAButton);
	alsAButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			Intent intent = new Intent(getBaseContext(), ProtocolSectionsActivity.class);
			intent.putExtra("title", "alsActual");
			
			startActivity(intent);
		}
	});
	
}


@Override
public boolean onCreateOptionsMenu(Menu menu)
{
    // Inflates main_menu into the menu, and returning true lets the menu be shown.
    super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    // Each handled item starts its screen and returns true to mark the selection as consumed.
    case R.id.emergencyItem:
        Intent emergencyintent = new Intent(ProtocolsChooserActivity.this, EmergencyActivity.class);
        startActivity(emergencyintent);
        return (true);
        
    case R.id.hspItem:
        Intent hspintent = new Intent(ProtocolsChooserActivity.this, HospitalsActivity.class);
        startActivity(hspintent);
        return (true);
        
    case R.id.gpsItem:
    	// The GPS item opens no screen here and leaves the handling to ViewService.handleGPSIssue.
    	ViewService.handleGPSIssue(ProtocolsChooserActivity.this);
		return(true);
    case R.id.ekgItem:
        Intent ekgintent = new Intent(ProtocolsChooserActivity.this, CameraActivity.class);
        startActivity(ekgintent);
        return (true);
     
    case R.id.newsItem:
        Intent newsintent = new Intent(ProtocolsChooserActivity.this, NewsListActivity.class);
        startActivity(newsintent);
        return (true);

    case R.id.educationItem:
        Intent eduintent = new Intent(ProtocolsChooserActivity.this, EducationActivity.class);
        startActivity(eduintent);
        return (true);
    
    case R.id.cardItem:
        Intent cardintent = new Intent(ProtocolsChooserActivity.this, CardActivity.class);
        startActivity(cardintent);
        return (true);
   
    case R.id.aboutUsItem:
        Intent aboutuintent = new Intent(ProtocolsChooserActivity.this, AboutUsActivity.class);
        startActivity(aboutuintent);
        return (true);
    
    case R.id.aboutAppItem:
        Intent aboutaintent = new Intent(ProtocolsChooserActivity.this, AboutAppActivity.class);
        startActivity(aboutaintent);
        return (true);
   

    }
    // Items that none of the cases match go to the default handling.
    return super.onOptionsItemSelected(item);
}
}
