/*
 * Shows a registration form whose register button checks that every field and the state/county
 * choice is filled and that the mail address matches a pattern, then wraps the data in a User and
 * hands a RegisterTask to a RegisterTaskManager. The certification, state and county fields are
 * filled through single-choice dialogs rather than typing, and the state and county dialogs are
 * chained. The state and county values live in fields shared by those dialogs and the button
 * handler. onTaskComplete turns the task's string result into a success dialog that closes the
 * screen, a failure dialog, or an error toast.
 */
package de.cyrirex.ems.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.cyrirex.ems.adapters.USStateAdapter;
import de.cyrirex.ems.core.listeners.OnRegisterTaskCompleteListener;
import de.cyrirex.ems.core.managers.RegisterTaskManager;
import de.cyrirex.ems.core.tasks.RegisterTask;
import de.cyrirex.ems.domain.USState;
import de.cyrirex.ems.domain.User;
import de.cyrirex.ems.services.AssetsDataService;
import de.cyrirex.ems.services.ViewService;

import java.util.regex.Pattern;

public class RegisterFormActivity extends Activity implements OnRegisterTaskCompleteListener{

	private Activity activity;
	/**
	 * Filled only by the state and county dialogs; the register check treats an empty value as a
	 * missing field, so the form cannot be sent before a county is picked.
	 */
	private String state="";
	private String county="";
	
	/**
	 * Created in onCreate with this activity in both arguments; the activity also implements
	 * OnRegisterTaskCompleteListener.
	 */
	private RegisterTaskManager manager=null;
	 
	// email
	public final Pattern EMAIL_ADDRESS_PATTERN = Pattern
	         .compile(
	        		 "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"
	         );
	 
	 private boolean checkEmail(String email) {
	     return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity=this;
		
		setContentView(R.layout.register_form);
		
		// Must exist before the register button can be clicked and before
		// onRetainNonConfigurationInstance reads it.
		manager=new RegisterTaskManager(this,this);
		
		ViewService.setTitle(this, "Registration", true);
		
		// Declared final so the anonymous click listeners below can read and write these views.
		final EditText fnameField=(EditText) findViewById(R.id.fnameField);
		final EditText lnameField=(EditText) findViewById(R.id.lnameField);
		final EditText cellField=(EditText) findViewById(R.id.cellField);
		final EditText mailField=(EditText) findViewById(R.id.mailField);
		final EditText orgField=(EditText) findViewById(R.id.orgField);
		final EditText certField=(EditText) findViewById(R.id.certField);
		final EditText scField=(EditText) findViewById(R.id.scField);
		
		Button regButton=(Button) findViewById(R.id.regButton);
		regButton.setOnClickListener(new View.OnClickListener() {
			
			// Only exact emptiness counts as missing, so a field holding just spaces passes; the
			// mail pattern is checked only after all fields are non-empty.
			public void onClick(View v) {
				// check entered data
				if(fnameField.getText().toString().equalsIgnoreCase("") ||
						lnameField.getText().toString().equalsIgnoreCase("") ||
						cellField.getText().toString().equalsIgnoreCase("") ||
						mailField.getText().toString().equalsIgnoreCase("") ||
						orgField.getText().toString().equalsIgnoreCase("") ||
						certField.getText().toString().equalsIgnoreCase("") ||
						state.equalsIgnoreCase("") ||
						county.equalsIgnoreCase(""))
						{
							// show error message
							Toast.makeText(getApplicationContext(),getString(R.string.formError), Toast.LENGTH_SHORT).show();
						}
						else
						{
							// check mail
							if(checkEmail(mailField.getText().toString()))
							{
								User user=new User(fnameField.getText().toString(),
										lnameField.getText().toString(),
										cellField.getText().toString(),
										mailField.getText().toString(),
										orgField.getText().toString(),
										certField.getText().toString(),
										state,
										county);
								
								// The task goes to the manager built in onCreate with this
								// activity; onTaskComplete below handles a finished RegisterTask.
								manager.setupTask(new RegisterTask(user));
							}
							else
							{
								// show error message
								Toast.makeText(getApplicationContext(),getString(R.string.mailError), Toast.LENGTH_SHORT).show();
							}
						}
								
			}
		});
		
		// setup handlers
		certField.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Passing -1 opens the list with nothing preselected; tapping an entry copies its
				// text into the field and closes the dialog.
				final CharSequence[] items = getResources().getTextArray(R.array.certifications);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Choose your Certification");
				builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	certField.setText(items[item]);
				    	dialog.dismiss();
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		scField.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Choose your State");
				
				// The adapter's items are USState objects, so the chosen position is cast back to
				// USState to read its name and id.
				final USStateAdapter stateAdapter=new USStateAdapter(activity);
				builder.setSingleChoiceItems(stateAdapter, -1, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	
				    	USState selectedState=(USState)stateAdapter.getItem(item);
				    	// State is stored before a county is chosen; if the county dialog is left
				    	// without a pick, county keeps its earlier value and the field text is not
				    	// updated.
				    	state=selectedState.getName();
				    	
				    	dialog.dismiss();
				    	
				    	// The county list for the second dialog is looked up by the chosen state's
				    	// id.
				    	final CharSequence[] items = AssetsDataService.getCounties(selectedState.getId());
				    	
				    	
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("Choose your County");
						builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int item) {
						    	// The county list holds CharSequence values, cast here to String.
						    	county=(String)items[item];
						    	
						    	// The text is display only; for example "Texas, Travis" is shown
						    	// while state and county stay stored separately for the User.
						    	scField.setText(state+", "+county);
						    	
						    	dialog.dismiss();
						    }
						});
						
						AlertDialog alert = builder.create();
						alert.show();
						
				    }
				});
				
				final AlertDialog alert = builder.create();
				alert.show();
				
			}
		});

	}


	/**
	 * A null task, a cancelled task, a null result and an exception from get() each end in a
	 * toast; only a non-null result opens a dialog.
	 */
	public void onTaskComplete(RegisterTask task) {
		if(task!=null)
		{
			if(task.isCancelled())
			{
				Toast.makeText(this, getString(R.string.task_cancelled), Toast.LENGTH_LONG).show();
			}
			else
			{
				try
				{
					String result=task.get();
					
					if(result!=null)
					{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						
						// The text is compared ignoring case; any other non-null text shows the
						// not-sent dialog and keeps the form open so the user can try again.
						if(result.equalsIgnoreCase("Mail sent"))
						{
							builder.setMessage(getString(R.string.dataSentMessage))
							       .setCancelable(false)
							       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							           public void onClick(DialogInterface dialog, int id) {
							        	   dialog.dismiss();
							        	   activity.finish();
							           }
							       });
							
							final AlertDialog alert = builder.create();
							alert.show();
							
						}
						else
						{
							builder.setMessage(getString(R.string.dataNotSentMessage))
						       	.setCancelable(false)
						       	.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   dialog.dismiss();
						           }
						       });
						
							final AlertDialog alert = builder.create();
							alert.show();
						}
					}
					else
					{
						Toast.makeText(this, getString(R.string.commonErrorText), Toast.LENGTH_LONG).show();
					}
					
				}
				catch(Exception e)
				{
					Toast.makeText(this, getString(R.string.commonErrorText), Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			// handle errors
			Toast.makeText(this, getString(R.string.commonErrorText), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
    public Object onRetainNonConfigurationInstance() {
		// Android keeps the returned object across a configuration change such as a rotation; null
		// is returned when no manager exists.
		if(manager!=null)
		{
			return(manager.retainTask());
		}
		else
		{
			return(null);
		}
    }
}
