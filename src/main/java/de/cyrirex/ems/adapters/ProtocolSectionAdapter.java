/*
 * Supplies one list row per protocol section, with the section in the main label and the section's
 * name in the detail label. The list passed in is kept, not copied, so count, item and row all
 * read the caller's list. Rows are inflated once and reused through a CellWithSubtitle holder
 * stored as the view tag.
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

import de.cyrirex.ems.domain.ProtocolSection;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

// ----------------------------------------------------------------
// ListView Adapter for protocol data
// ----------------------------------------------------------------
public class ProtocolSectionAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static and shared by all instances; each constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	private ArrayList<ProtocolSection> data;
	
	public ProtocolSectionAdapter(Activity a,ArrayList<ProtocolSection> data){
		this.activity=a;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data=data;
	}
	
	@Override
	public int getCount() {
		return data.size();		
	}

	@Override
	public Object getItem(int pos) {
		return data.get(pos);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		CellWithSubtitle holder;
		
		if(convertView==null){
			vi = inflater.inflate(R.layout.protocol_lv_item, null);
			holder=new CellWithSubtitle();
			holder.textLabel=(TextView)vi.findViewById(R.id.prTextLabel);
			holder.detailTextLabel=(TextView)vi.findViewById(R.id.prDetailTextLabel);
			holder.image=(ImageView) vi.findViewById(R.id.prImage);
			vi.setTag(holder);
		}else{
			holder=(CellWithSubtitle)vi.getTag();
		}		
		ProtocolSection ps = data.get(position);
		// A null entry sets no text, so a recycled row keeps whatever it showed before.
		if(ps!=null){
			holder.textLabel.setText(ps.getSection());
			holder.detailTextLabel.setText(ps.getName());
		}
		
		return vi;
	}//end getView

}//end class
