/*
 * Shows one Person as a header row followed by contact-action rows. How many rows there are and of
 * which kind depends on person.getAmountOfCells(). getCount maps that value to a row count, and
 * getView uses it twice: to pick a layout for the position and to choose text, icon and a numeric
 * holder tag. Rows are never recycled; each call inflates a new view. In the shown code, 555 goes
 * with every "Send mail" row, 556 with "Send message", 557 with the office "Call now" and 558 with
 * the mobile "Call now".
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
import de.cyrirex.ems.services.ViewService;
import de.cyrirex.ems.views.CellWithSubtitle;

/**
 * Controller to get all details for Person.
 *
 */
public class PersonAdapter extends BaseAdapter
{
	private static final String TAG = "PersonAdapter";
	private Activity activity;
	private Person person;
	/**
	 * Static and shared across instances; replaced on each construction.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Constructor with index for 
	 * controller with all details for Person
	 * @param a Activity where PersonAdapter will be used
	 * @param p Person, which details must be shown
	 */
	public PersonAdapter(Activity a, Person p) {
        activity = a;
        person = p;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() 
	{
		int count = 1;
		// Amount of cells to row count: 1→2, 2→2, 3→3, 4→2, 5→3, 6→4, 7→5, and any other value
		// gives only the header row. For example, 7 yields header, mail, message, office call and
		// mobile call.
		switch (person.getAmountOfCells()) {
		case 1:
			count = 2;
			break;

		case 2:
			count = 2;
			break;

		case 3:
			count = 3;
			break;

		case 4:
			count = 2;
			break;

		case 5:
			count = 3;
			break;

		case 6:
			count = 4;
			break;

		case 7:
			count = 5;
			break;

		default:
			break;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		return person;
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row returns the person's id, so rows can only be told apart by position.
		return person.getpID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		View vi;
		CellWithSubtitle holder;
       
		// Position 0 always gets the header layout, whatever the amount of cells.
		if(position == 0)
		{
            vi = inflater.inflate(R.layout.person_header_item, null);
            holder = new CellWithSubtitle();
            holder.textLabel = (TextView)vi.findViewById(R.id.textPLabel);
            holder.detailTextLabel = (TextView)vi.findViewById(R.id.detailTextPLabel);
            holder.image = (ImageView)vi.findViewById(R.id.personImage);
		}
		else if(position == 1 && (person.getAmountOfCells() == 2 || person.getAmountOfCells() == 6) 
				|| (position == 2 && person.getAmountOfCells() != 4 && person.getAmountOfCells() != 5)
				|| (position == 4 && person.getAmountOfCells() > 5))
		{
            vi = inflater.inflate(R.layout.person_lv_item1, null);
            holder = new CellWithSubtitle();
            holder.textLabel = (TextView)vi.findViewById(R.id.textLPLabel1);
            holder.image = (ImageView)vi.findViewById(R.id.pLImage1);
		}
		else
		{
            vi = inflater.inflate(R.layout.person_lv_item, null);
            holder = new CellWithSubtitle();
            holder.textLabel = (TextView)vi.findViewById(R.id.textLPLabel);
            holder.detailTextLabel = (TextView)vi.findViewById(R.id.detailTextLPLabel);
            holder.image = (ImageView)vi.findViewById(R.id.pLImage);
		}
        vi.setTag(holder);
        
        switch(position)
        {
         case 0: 
            holder.textLabel.setText(person.getHeader());
            holder.detailTextLabel.setText(person.getPosition());
            holder.image = ViewService.setImage(holder.image, person.getImg());
         	break;
         	
         case 1: 
        	// Mirrors getCount. With 1, 3, 5 or 7 the first action is mail, with 2 or 6 it is a
        	// message, and with 4 it is the office call.
        	switch (person.getAmountOfCells()) {
        	case 1:
        		holder.textLabel.setText("Send mail");
        		holder.detailTextLabel.setText("Email: " + person.getMail());
        	    holder.image = ViewService.setImage(holder.image, "send_mail");
        		holder.tag = 555;
        		break;
        		
			case 2:
				holder.textLabel.setText("Send message");
				holder.image = ViewService.setImage(holder.image, "send_message");
        		holder.tag = 556;
				break;
				
			case 3:
				holder.textLabel.setText("Send mail");
				holder.detailTextLabel.setText("Email: " + person.getMail());
				holder.image = ViewService.setImage(holder.image, "send_mail");
        		holder.tag = 555;
				break;
				
			case 4:
				holder.textLabel.setText("Call now");
				holder.detailTextLabel.setText("Office: " + person.getPhone());
				holder.image = ViewService.setImage(holder.image, "phone");
        		holder.tag = 557;
				break;
				
			case 5:
				holder.textLabel.setText("Send mail");
				holder.detailTextLabel.setText("Email: " + person.getMail());
				holder.image = ViewService.setImage(holder.image, "send_mail");
        		holder.tag = 555;
				break;
				
			case 6:
				holder.textLabel.setText("Send message");
				holder.image = ViewService.setImage(holder.image, "send_message");
        		holder.tag = 556;
				break;
				
			case 7:
				holder.textLabel.setText("Send mail");
				holder.detailTextLabel.setText("Email: " + person.getMail());
				holder.image = ViewService.setImage(holder.image, "send_mail");
        		holder.tag = 555;
				break;
				
			default:
				break;
			}
        	break;

         case 2: 
        	 // With 5 this row is the office call in the detail layout. With 4 it is never shown,
        	 // because getCount gives only 2 rows.
        	 if (person.getAmountOfCells() == 4 || person.getAmountOfCells() == 5) {
        		{
	         		holder.textLabel.setText("Call now");
	         		holder.detailTextLabel.setText("Office: " + person.getPhone());
	         		holder.image = ViewService.setImage(holder.image, "phone");
	         		holder.tag = 557;
        		}
			}else if (person.getAmountOfCells() == 6) {
				// sms and phone: message, mobile, office
				holder.textLabel.setText("Call now");
				holder.image = ViewService.setImage(holder.image, "mobile");
				holder.tag = 558;
			}else{
				holder.textLabel.setText("Send message");
				holder.image = ViewService.setImage(holder.image, "send_message");
        		holder.tag = 556;
			}
        	break;
        	
         case 3: 
        	// Only amounts 6 and 7 reach position 3, and both get the office call. The >3 test
        	// also admits 4 and 5, but those never show this row.
        	if (person.getAmountOfCells() > 3) {
        		holder.textLabel.setText("Call now");
				holder.detailTextLabel.setText("Office: " + person.getPhone());
				holder.image = ViewService.setImage(holder.image, "phone");
        		holder.tag = 557;
			}
        	break;
        	
         case 4: 
        	// Only amount 7 produces a fifth row, the mobile call. It uses the no-detail layout,
        	// so no detail text is set.
        	if (person.getAmountOfCells() > 5) {
        		holder.textLabel.setText("Call now");
         		
         		holder.image = ViewService.setImage(holder.image, "mobile");
         		holder.tag = 558;
			}
        	break;
            
        }
		return vi;	
	}

}
