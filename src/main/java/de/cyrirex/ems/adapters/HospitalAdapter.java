/*
 * Presents one Hospital as a fixed five-row detail menu: a header, then rows for medical command,
 * switchboard phone, directions and staff. Every position maps to the same hospital, so getItem
 * and getItemId ignore the position. getView picks the header or row layout by position, inflates
 * a fresh view on each call without reusing convertView, and fills text and icon through a switch
 * on position. The header shows a distance in miles from the location given to the constructor.
 * That text is blank when the location is null or NetworkService reports no GPS.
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
import de.cyrirex.ems.services.NetworkService;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.text.DecimalFormat;

/**
 * Controller to get a detailed view of the Hospital details.
 *
 */
public class HospitalAdapter extends BaseAdapter 
{
	private Activity activity;
	private Hospital hsp;
	private Location location;
	/**
	 * Static and shared by all adapter instances; overwritten by each constructor.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with entries of the main hospital menu
	 * @param a Activity where HospitalAdapter will be used
	 * @param hospital Hospital object, which details must be shown
	 * @param locat Location object of user
	 */
	public HospitalAdapter(Activity a, Hospital hospital, Location locat) {
        activity = a;
        hsp = hospital;
        location = locat;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() 
	{
		// Fixed row count that matches the switch in getView, which handles exactly positions 0 to
		// 4.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return hsp;
	}

	@Override
	public long getItemId(int position) {
		// Every row returns the hospital's id, so callers must use the position to tell rows
		// apart.
		return hsp.gethID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		View vi;
		CellWithSubtitle cell;
       
		// convertView is ignored. Position 0 uses a different layout from the others, and
		// inflating anew avoids reusing a view of the wrong kind.
		if(position == 0)
		{
            vi = inflater.inflate(R.layout.hsp_header_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.textMLabel);
            cell.detailTextLabel = (TextView)vi.findViewById(R.id.detailTextMLabel);
            cell.image = (ImageView)vi.findViewById(R.id.hspMImage);
		}
		else
		{
            vi = inflater.inflate(R.layout.hsp_lv_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.textLabel);
            cell.detailTextLabel = (TextView)vi.findViewById(R.id.detailTextLabel);
            cell.image = (ImageView)vi.findViewById(R.id.hspImage);
		}
        vi.setTag(cell);
        
        switch(position)
        {
         case 0: 
         	cell.textLabel.setText(hsp.getHeaderString());
            
            if(location!=null)
            {
            	// distanceTo gives meters as a float, and the cast drops the fraction before the
            	// meter-to-mile factor is applied. For example, 2414.6 m becomes 2414, and 2414 ×
            	// 0.000621371192 ≈ 1.49999, shown as "Distance: ~1.50 mi".
            	int distance = (int)location.distanceTo(hsp.getLocation());
                DecimalFormat df=new DecimalFormat("0.00");
                String distanceText="Distance: ~"+df.format(distance*0.000621371192)+" mi";
                cell.detailTextLabel.setText(distanceText);                
            }
            else
            	cell.detailTextLabel.setText("");
            
            // Checked after the distance is written, so missing GPS clears the text even when a
            // location was supplied.
            if(!NetworkService.haveGPS(activity))
            {
            	cell.detailTextLabel.setText("");
            }
         	
            cell.image = ViewService.setImage(cell.image, hsp.getImg());
         	break;
         	
         case 1: 
         	cell.textLabel.setText("Medical Command /\nPatient Notification");
         	cell.detailTextLabel.setText("");
        	// The icon name passed here and in the later cases is a fixed resource name rather
        	// than hospital data.
        	cell.image = ViewService.setImage(cell.image, "call_now");
         	break;
         	
         case 2: 
         	cell.textLabel.setText("Switchboard / Operator");
         	// Only the switchboard row shows the hospital's phone; the medical command row above
         	// has no number text.
         	cell.detailTextLabel.setText("Phone: " + hsp.getPhone());
        	cell.image = ViewService.setImage(cell.image, "call_now");
            break;
            
         case 3: 
        	cell.textLabel.setText("Directions");
            cell.detailTextLabel.setText("Tap to start maps");
        	cell.image = ViewService.setImage(cell.image, "route");
            break;
            
         case 4: 
        	cell.textLabel.setText("Staff");
            cell.detailTextLabel.setText("Tap to view staff");
        	cell.image = ViewService.setImage(cell.image, "hstaff");
            break;
            
        }
		return vi;	
	}
}
