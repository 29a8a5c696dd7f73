/*
 * Shows a caller-supplied list of Emergency entries as rows with a name and a picture. The adapter
 * keeps the reference it is given rather than loading data itself. getView fills a recycled or
 * newly inflated row from the entry at the position and looks the picture up by the entry's image
 * name through ViewService.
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

import de.cyrirex.ems.domain.Emergency;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

public class EmergencyAdapter extends BaseAdapter 
{
	private Activity activity;
	private ArrayList<Emergency> data;
	/**
	 * Static and shared by all instances; each constructor overwrites it with the inflater of its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with entries of the main emergency menu
	 * @param a Activity where EmergencyAdapter will be used
	 * @param items ArrayList of Emergency objects
	 */
	public EmergencyAdapter(Activity a, ArrayList<Emergency> items) 
	{
        activity = a;
        // The list is kept by reference, so getCount and getView follow whatever the caller's list
        // holds when the list view asks.
        data = items;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		CellWithSubtitle cell;
        
        if (convertView == null)
        {
            // On a fresh row the label and image views are looked up once and kept in the holder
            // tag, so recycled rows skip findViewById.
            vi = inflater.inflate(R.layout.item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.text);
            cell.image = (ImageView)vi.findViewById(R.id.image);
            vi.setTag(cell);
        }
        else
        {
            // A recycled view must come from this adapter's item layout, since its tag is cast to
            // CellWithSubtitle.
            cell = (CellWithSubtitle)vi.getTag();
        }
        
        Emergency item = data.get(position);
        cell.textLabel.setText(item.getName());
        // The holder's image field takes whatever ViewService.setImage returns, so a later reuse
        // of this row works on that returned view.
        cell.image = ViewService.setImage(cell.image, item.getImgName());
        return vi;
	}

}
