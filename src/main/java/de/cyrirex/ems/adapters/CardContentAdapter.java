/*
 * Lists the card-menu protocol titles, one text row per title, for an Android list view. The
 * constructor loads the titles once from AssetsDataService and caches a layout inflater. getCount,
 * getItem and getView all read that one list by position. getView reuses recycled rows through a
 * CellWithSubtitle holder stored as the view's tag.
 */
package de.cyrirex.ems.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.cyrirex.ems.domain.ProtocolTitle;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.AssetsDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

public class CardContentAdapter extends BaseAdapter
{
	private Activity activity;
	private ArrayList<ProtocolTitle> data;
	/**
	 * Static, so every adapter instance shares it, and each constructor replaces it with the
	 * inflater of the activity it was given.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with entries of the card menu
	 * @param a Activity where CardContentAdapter will be used
	 */ 
	public CardContentAdapter(Activity a) {
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getCount and getView call this list directly, so the service must return a non-null
        // list.
        data = AssetsDataService.getCardContent();
    }
	
	@Override
	public int getCount() 
	{
		return data.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the row id, so an id only identifies a row while the list stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		CellWithSubtitle cell;
        
        if(convertView == null)
        {
            // Inflated without a parent, so the view is not attached here, the list view adds it,
            // and the XML root's layout params are not applied.
            vi = inflater.inflate(R.layout.ccard_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.ccard_text);
            vi.setTag(cell);
        }
        else
        	cell = (CellWithSubtitle)vi.getTag();
        
        ProtocolTitle item = data.get(position);
        
        cell.textLabel.setText(item.getTitle());
        
        return vi;
	}

}
