/*
 * Supplies the list rows for the protocols of one protocol section. The constructor looks the
 * section up once with XMLDataService.findProtocol from a section name and the list of sections.
 * Count, item and row then all read that section's protocol list. Rows are inflated once and
 * reused through a CellWithSubtitle holder kept as the view tag, and only the title label is
 * filled.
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
import de.cyrirex.ems.domain.ProtocolTitle;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;

// ###################################################################
// View Adapter for the protocols by protocol section
// ###################################################################
public class ProtocolListAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * Static, so one inflater is shared by all instances and is reassigned by every constructor
	 * call.
	 */
	private static LayoutInflater inflater = null;
	private ProtocolSection ps;
	
	public ProtocolListAdapter(Activity a,String defaultProtocolSection,ArrayList<ProtocolSection>protocolSections){
		this.activity=a;
		this.ps=XMLDataService.findProtocol(defaultProtocolSection, protocolSections);
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return ps.getProtocols().size();
	}//end getCount

	@Override
	public Object getItem(int pos) {
		return ps.getProtocols().get(pos);
	}//end getItem

	@Override
	public long getItemId(int id) {
		// The position itself serves as the id.
		return id;
	}//end getItemId
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		CellWithSubtitle holder;
		ProtocolTitle o = (ProtocolTitle) ps.getProtocols().get(position);
		
		if(convertView==null){
			vi = inflater.inflate(R.layout.protocol_lv_item2, null);
			holder = new CellWithSubtitle();
			holder.textLabel=(TextView)vi.findViewById(R.id.pr2TextLabel);
			holder.image=(ImageView)vi.findViewById(R.id.prImage);
			vi.setTag(holder);
		}else{
			// A recycled row keeps its holder, so only the text changes.
			holder=(CellWithSubtitle) vi.getTag();
		}
		holder.textLabel.setText(o.getTitle());		
		return vi;
	}//end getView
	
}//end class
