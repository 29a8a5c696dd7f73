/*
 * Holds a cell's two text views, image view and integer tag.
 */
package de.cyrirex.ems.views;

import android.widget.ImageView;
import android.widget.TextView;

public class CellWithSubtitle {
	public TextView textLabel;
	public TextView detailTextLabel;
	public ImageView image;
	public int tag;
	
}
