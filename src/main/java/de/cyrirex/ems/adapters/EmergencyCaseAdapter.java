/*
 * Lists the names of the EmergencyCase entries that belong to one emergency. The constructor asks
 * XMLDataService for the cases of the given emergency id and keeps the result. Every other method
 * indexes that list by position. getView recycles rows through a CellWithSubtitle tag and sets
 * only the text label.
 */
package de.cyrirex.ems.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.cyrirex.ems.domain.EmergencyCase;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

public class EmergencyCaseAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<EmergencyCase> data;
	/**
	 * Static and shared across all instances; the latest constructor call decides which activity's
	 * inflater it holds.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with EmergencyCase objects
	 * @param a Activity where EmergencyCaseAdapter will be used
	 * @param emergencyId Int number of Emergency object to which EmergencyCases are related
	 */
	
	public EmergencyCaseAdapter(Activity a, int emergencyId) {
        activity = a;
        // Fetched once, at construction. getCount and getView read it directly, so the data
        // service must not return null.
        data = XMLDataService.getEmergencyCasesForEmergency(emergencyId);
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
		// Position is used as the id, so ids are only meaningful for the list as loaded.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		CellWithSubtitle cell;
        
        // A non-null convertView is trusted to carry a CellWithSubtitle tag from the cases layout,
        // because its tag is cast without a check.
        if(convertView == null)
        {
            vi = inflater.inflate(R.layout.cases_listview_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.case_text);
            vi.setTag(cell);
        }
        else
        	cell = (CellWithSubtitle)vi.getTag();
        
        EmergencyCase item = data.get(position);
        
        // Only the name is set, so a recycled row always shows the current case and never a
        // previous one.
        cell.textLabel.setText(item.getName());
        return vi;
	}

}
