/*
 * Lists US state names in checkable rows. The constructor loads the states from AssetsDataService
 * only when the EMS application object has none yet, and stores them there so later adapters reuse
 * the same list. Each row's CheckedTextView is cached in a ViewHolder tag, so recycled rows only
 * have their text set.
 */
package de.cyrirex.ems.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import de.cyrirex.ems.domain.USState;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.services.AssetsDataService;

import java.util.ArrayList;

// ###############################################################################
// ListView Adapter for the US States
// ###############################################################################
public class USStateAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater = null;
	private ArrayList<USState> data;
	
	public USStateAdapter(Activity a){
		activity=a;
		
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		EMS state=(EMS)a.getApplication();
		// init state list if null
		if(state.getStates()==null){
			// Runs on first use only; after this every adapter reads the list held by the
			// application.
			state.setStates(AssetsDataService.getStates());
		}
		data=state.getStates();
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
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Caches the row's text view so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder{
		CheckedTextView state_name;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if(convertView==null){
			vi=inflater.inflate(R.layout.state_lv_item,null);
			holder=new ViewHolder();
			holder.state_name=(CheckedTextView) vi.findViewById(R.id.state_name);
			vi.setTag(holder);
		}else{
			holder=(ViewHolder)vi.getTag();
		}
		USState state = data.get(position);
		holder.state_name.setText(state.getName());
		
		return vi;
	}//end getView
	
	
	
}//end class
