/*
 * Application subclass that holds process-wide data. onCreate hands itself to four services
 * through setState, loads or creates the device udid, and only then publishes itself as the
 * singleton. Other code reads and replaces the cached lists (emergencies, hospitals, news and the
 * rest) through plain getters and setters. Every list starts null until something sets it.
 * archivedNews and actualNews split the news list by its archived flag.
 */
package de.cyrirex.ems.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import de.cyrirex.ems.domain.Emergency;
import de.cyrirex.ems.domain.EmergencyCase;
import de.cyrirex.ems.domain.FeedObject;
import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.domain.Person;
import de.cyrirex.ems.domain.ProtocolSection;
import de.cyrirex.ems.domain.USState;
import de.cyrirex.ems.services.AssetsDataService;
import de.cyrirex.ems.services.CallService;
import de.cyrirex.ems.services.RegisterService;
import de.cyrirex.ems.services.XMLDataService;

import java.util.ArrayList;

public class EMS extends Application {

	/**
	 * Assigned only at the end of onCreate, so getInstance returns null before that point.
	 */
	private static EMS singleton;
	private static final String TAG = "EMS";
	private ArrayList<Emergency> emergencies = null;
	private ArrayList<Hospital> hospitals = null;
	private ArrayList<EmergencyCase> cases = null;
	private ArrayList<Person> persons = null;
	private ArrayList<ProtocolSection> alsActual = null;
	private ArrayList<ProtocolSection> blsActual = null;
	private ArrayList<USState> states = null;
	private ArrayList<FeedObject> news = null;
	private String udid;
	/**
	 * Null until setUserLocation is called.
	 */
	private Location userLocation = null; 
	
	
	public static EMS getInstance() {
		return singleton;
	}
	
	@Override
	public final void onCreate() {
		super.onCreate();
		// The services receive the instance before the udid step because RegisterService.getUDID
		// reads its own state field.
		XMLDataService.setState(this);
		RegisterService.setState(this);
		CallService.setState(this);
		AssetsDataService.setState(this);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A stored udid is reused so the id stays stable across launches. getUDID is still
		// evaluated as the default argument even when the key exists, but its result is not used
		// then.
		if (settings.contains("udid")) {
			udid = settings.getString("udid", RegisterService.getUDID());
		} else {
			// On first launch the generated id is persisted with commit, so later launches take
			// the branch above.
			SharedPreferences.Editor editor = settings.edit();
			udid = RegisterService.getUDID();
			editor.putString("udid", udid);
			editor.commit();
		}
		singleton = this;
	}
		
	/**
	 * Builds a new list on each call, keeping only archived items in their original order. Throws
	 * NullPointerException if news was never set.
	 */
	public ArrayList<FeedObject> archivedNews() {
		ArrayList<FeedObject> res = new ArrayList<FeedObject>();
		for (FeedObject fo : news) {
			if (fo.isArchived()) {
				res.add(fo);
			}
		}
		return res;
	}
	
	/**
	 * Complement of archivedNews: keeps only non-archived items in their original order. It also
	 * requires news to be set.
	 */
	public ArrayList<FeedObject> actualNews() {
		ArrayList<FeedObject> res = new ArrayList<FeedObject>();
		for (FeedObject fo : news) {
			if (!fo.isArchived()) {
				res.add(fo);
			}
		}
		return res;
	}
	
	public ArrayList<Emergency> getEmergencies() {
		return emergencies;
	}

	public ArrayList<Hospital> getHospitals() {
		return hospitals;
	}

	public ArrayList<EmergencyCase> getCases() {
		return cases;
	}

	public ArrayList<Person> getPersons() {
		return persons;
	}
	
	public String getUdid() {
		return udid;
	}

	public Location getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(Location userLocation) {
		this.userLocation = userLocation;
	}

	public void setEmergencies(ArrayList<Emergency> emergencies) {
		this.emergencies = emergencies;
	}

	public void setHospitals(ArrayList<Hospital> hospitals) {
		this.hospitals = hospitals;
	}

	public void setCases(ArrayList<EmergencyCase> cases) {
		this.cases = cases;
	}

	public void setPersons(ArrayList<Person> persons) {
		this.persons = persons;
	}

	public ArrayList<ProtocolSection> getAlsActual() {
		return alsActual;
	}

	public void setAlsActual(ArrayList<ProtocolSection> alsActual) {
		this.alsActual = alsActual;
	}

	public ArrayList<ProtocolSection> getBlsActual() {
		return blsActual;
	}

	public void setBlsActual(ArrayList<ProtocolSection> blsActual) {
		this.blsActual = blsActual;
	}

	public ArrayList<USState> getStates() {
		return states;
	}

	public void setStates(ArrayList<USState> states) {
		this.states = states;
	}

	public ArrayList<FeedObject> getNews() {
		return news;
	}

	public void setNews(ArrayList<FeedObject> news) {
		this.news = news;
	}

}
