/*
 * Lists the people attached to one hospital and shows each person's header and other info in a
 * recycled row. The constructor fetches the list from XMLDataService.findPersons for the hospital
 * id and keeps it. The count, item and view methods read that list by position. The row holder is
 * cached in the view tag, so findViewById runs only when a row is first inflated.
 */
package de.cyrirex.ems.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.cyrirex.ems.domain.Person;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

public class PersonListAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<Person> data;
	/**
	 * Static and shared by all instances; each constructor replaces it with its own activity's
	 * inflater.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with Person objects
	 * @param a Activity where PersonListAdapter will be used
	 * @param hospitalId Id of the Hospital to which the Persons are related
	 */
	
	public PersonListAdapter(Activity a, int hospitalId) {
        activity = a;
        // Loaded once. getCount and getView call it directly, so the service must return a list,
        // not null.
        data = XMLDataService.findPersons(hospitalId);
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
		// Position is the id, which stays valid only while the loaded list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        View vi = convertView;
		CellWithSubtitle holder;        
        
        // A recycled view is assumed to carry this adapter's holder tag and is cast without a
        // check.
        if(convertView == null)
        {
            vi = inflater.inflate(R.layout.persons_listview_item, null);
            holder = new CellWithSubtitle();
            holder.textLabel = (TextView)vi.findViewById(R.id.person_text);
            holder.detailTextLabel = (TextView)vi.findViewById(R.id.person_other_text);
            holder.image = (ImageView)vi.findViewById(R.id.person_image);
            vi.setTag(holder);
        }
        else
        	holder = (CellWithSubtitle)vi.getTag();
        
        Person item = data.get(position);
        
        holder.textLabel.setText(item.getHeader());
        // Both labels are overwritten on every call, so a recycled row never keeps text from the
        // person it showed before.
        holder.detailTextLabel.setText(item.getOtherInfo());
        return vi;
	}

}
