/*
 * Lists mail addresses loaded once from XMLDataService.getEKGMails and shows each entry's
 * description as a single text row. The list is fetched in the constructor and read by position in
 * every other method. getView recycles rows through a CellWithSubtitle holder kept in the view
 * tag.
 */
package de.cyrirex.ems.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.cyrirex.ems.domain.MailAddress;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

/**
 * Controller to get all EKG mail addresses.
 *
 */
public class MailAddressAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<MailAddress> data;
	/**
	 * Static and shared by all instances; each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with EKG mail addresses
	 * @param a Activity where MailAddressAdapter will be used
	 */
	public MailAddressAdapter(Activity a) {
        activity = a;
        // Must be non-null, because getCount calls size on it directly.
        data = XMLDataService.getEKGMails();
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
		// Position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		CellWithSubtitle cell;
        
        if(convertView == null)
        {
            vi = inflater.inflate(R.layout.ekg_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.ekg_title);
            vi.setTag(cell);
        }
        else
        	cell = (CellWithSubtitle)vi.getTag();
        
        MailAddress item = data.get(position);
        
        // Only the description is displayed; the rest of the MailAddress stays reachable through
        // getItem at the same position.
        cell.textLabel.setText(item.getDescription());
        return vi;
	}

}
