/*
 * Renders a caller-supplied list of FeedObject items, each as a row with a main line and a detail
 * line of text. The FeedObject itself produces both strings through textForLabel and
 * textForDetailTextLabel. Rows are recycled through a CellWithSubtitle holder kept in the view
 * tag. The activity is used only to obtain the inflater and is not stored.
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

import de.cyrirex.ems.domain.FeedObject;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

public class FeedsAdapter extends BaseAdapter
{
	private ArrayList<FeedObject> data;
	/**
	 * Static, so all instances share it; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with feed items
	 * @param a Activity where FeedsAdapter will be used
	 * @param items ArrayList of FeedObject objects
	 */
	public FeedsAdapter(Activity a, ArrayList<FeedObject> items) {
        inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept by reference: the adapter shows the caller's list as it stands when the list view
        // queries it.
        data = items;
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
	public long getItemId(int position) {
		// Position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		CellWithSubtitle cell;
        
        if(convertView == null)
        {
            // Main label, detail label and image view are looked up once per inflated row and
            // cached in the holder.
            vi = inflater.inflate(R.layout.feed_item, null);
            cell = new CellWithSubtitle();
            cell.textLabel = (TextView)vi.findViewById(R.id.fdTextLabel);
            cell.detailTextLabel = (TextView)vi.findViewById(R.id.fdDetailTextLabel);
            cell.image = (ImageView)vi.findViewById(R.id.fdImage);
            vi.setTag(cell);
        }
        else
        	cell = (CellWithSubtitle)vi.getTag();
        
        FeedObject item = data.get(position);
        // Null entries are allowed in the list. For a null entry no text is set, so the row shows
        // whatever the layout or the recycled view already held.
        if(item != null)
        {
            cell.textLabel.setText(item.textForLabel());
            cell.detailTextLabel.setText(item.textForDetailTextLabel());            
        }
        return vi;
	}

}
