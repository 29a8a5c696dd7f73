/*
 * Lists hospitals with name, picture and distance from the user. Two constructors choose the data.
 * One takes every hospital from the EMS application object, the other asks XMLDataService for the
 * hospitals matching an emergency id and case id. Both read the user location reference from the
 * application state once, at construction. getView recycles rows through a CellWithSubtitle holder
 * and shows the distance in miles, blanked when the location is null or NetworkService reports no
 * GPS.
 */
package de.cyrirex.ems.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.NetworkService;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Controller to get all Hospitals.
 *
 */
public class HospitalsAdapter extends BaseAdapter
{
	private Activity activity;
    private EMS state;
	private ArrayList<Hospital> data;
	private Location location;
	/**
	 * Static, shared across instances, and replaced by whichever constructor ran last.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with all Hospitals
	 * @param a Activity where HospitalsAdapter will be used
	 */
	public HospitalsAdapter(Activity a) {
        activity = a;
        // The cast requires the app's Application class to be EMS; otherwise construction throws
        // ClassCastException.
        state = (EMS) a.getApplication();
        data = state.getHospitals();
        location = state.getUserLocation();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	/**
	 * Constructor with index for 
	 * controller with Hospitals related to the EmergencyCase
	 * @param a Activity where HospitalsAdapter will be used
	 * @param emergencyId Id of the Emergency related to found Hospitals
	 * @param caseId Id of the EmergencyCase related to found Hospitals
	 */
	public HospitalsAdapter(Activity a, int emergencyId, int caseId) {
        activity = a;
        state = (EMS) a.getApplication();
        // Only the data source differs from the first constructor; location and inflater setup are
        // the same.
        data = XMLDataService.findHospitals(emergencyId, caseId);
        location = state.getUserLocation();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
        
	@Override
	public int getCount() 
	{
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is the id, so ids only hold for the list loaded at construction.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		CellWithSubtitle cell;
        
        if(convertView == null)
        {
            vi = inflater.inflate(R.layout.hsp_listview_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.hsp_text);
            cell.detailTextLabel = (TextView)vi.findViewById(R.id.hsp_distance_text);
            cell.image = (ImageView)vi.findViewById(R.id.hsp_image);
            vi.setTag(cell);
        }
        else
        	cell = (CellWithSubtitle)vi.getTag();
        
        Hospital item = data.get(position);
        cell.textLabel.setText(item.getName());
        if(location!=null)
        {
        	// Truncated to whole meters before conversion. For example, 805.9 m becomes 805, and
        	// 805 × 0.000621371192 ≈ 0.5002, shown as "Distance: ~0.50 mi".
        	int distance = (int)location.distanceTo(item.getLocation());
			DecimalFormat df=new DecimalFormat("0.00");
			String distanceText="Distance: ~"+df.format(distance*0.000621371192)+" mi";
			cell.detailTextLabel.setText(distanceText);
        }
        else
        	cell.detailTextLabel.setText("");
                
        // Runs after the location branch, so without GPS the text is cleared even when a location
        // is stored. This also wipes any distance left on a recycled row.
        if(!NetworkService.haveGPS(activity))
        	cell.detailTextLabel.setText("");
        
        // The holder keeps the image view returned by ViewService.setImage for the next reuse of
        // this row.
        cell.image = ViewService.setImage(cell.image, item.getImg());
        return vi;
	}

}
