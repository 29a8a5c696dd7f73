/*
 * Turns XML text from the EMS service into sorted lists of domain objects (emergencies, cases,
 * hospitals, persons, news feeds, mail addresses) with a TBXML parser, and answers lookups against
 * the lists held by a shared EMS object. setState must run before any method that touches that
 * object, including the hospital and news parsers, the find/get lookups and the two network calls.
 * Hospitals are linked to cases through state.getCases(), so cases must be loaded into the state
 * before hospitals are parsed. Each XML parser catches any exception and returns the objects read
 * before the failure, still sorted.
 */
package de.cyrirex.ems.services;

import android.location.Location;
import android.util.Log;

import de.cyrirex.ems.domain.Emergency;
import de.cyrirex.ems.domain.EmergencyCase;
import de.cyrirex.ems.domain.FeedObject;
import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.domain.MailAddress;
import de.cyrirex.ems.domain.Person;
import de.cyrirex.ems.domain.ProtocolSection;
import de.cyrirex.ems.gui.R;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.network.HTTPPostHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tbxml.TBXML;

/**
 * Holds only static members, so the single EMS reference set in setState is shared by every
 * caller.
 */
public class XMLDataService {
	private static final String TAG = "XMLDataService";

	/**
	 * Orders names by the rules of the default locale instead of by raw char values, which is what
	 * String.compareTo would use.
	 */
	private static final Collator collator = Collator.getInstance();

	/**
	 * Null until setState is called; any method that reads it before then throws a
	 * NullPointerException, which the parse methods swallow.
	 */
	private static EMS state;

	/**
	 * @return die Handynummer, wo GPS-SMS hingeschickt werden soll; bei einem
	 *         Fehler die Default-Nummer
	 */
	public static String smsGPSNumber() {
		// Any failure in the request or the read, or an answer other than 200 OK, returns this
		// default number.
		String res = "(555) 555-0100"; // Default-Nummer

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(
					state.getString(R.string.smsGPSNumberUrl)));

			BufferedReader br = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));
			// The whole body is read before the status is checked, so the body of a non-200 answer
			// is read and then discarded.
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops line breaks and nothing is inserted between lines, so a
				// multi-line answer comes back as one joined string.
				sb.append(line);
			}
			br.close();
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				res = sb.toString();
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * @param xml
	 *            der String mit dem XML Text
	 * @return alle vorhandenen Emergencies als ArrayList
	 */
	public static ArrayList<Emergency> parseAllEmergencies(String xml) {

		ArrayList<Emergency> res = new ArrayList<Emergency>();
		try {
			TBXML parser = new TBXML(xml);
			TBXML.TBXMLElement root = parser.rootXMLElement();
			if (root != null) {
				// childElement returns the first child named "emergency" and nextSibling the next
				// sibling with that name, so other element names between them are skipped.
				TBXML.TBXMLElement em = parser.childElement("emergency", root);
				while (em != null) {

					// A missing or non-numeric id makes parseInt throw, which ends the loop; the
					// emergencies read so far are kept and the rest are dropped.
					int id = Integer.parseInt(parser.valueOfAttributeForElement(
							"id", em));
					String name = parser.textForElement(em);
					String img = parser.valueOfAttributeForElement("img", em);
					// Cuts the last four characters, so "fire.png" becomes "fire". Unlike the
					// hospital and person parsers there is no length guard, so a value shorter
					// than four characters throws and ends the loop.
					img = img.substring(0, img.length() - 4);

					Emergency o = new Emergency(id, name, img);
					res.add(o);
					em = parser.nextSibling("emergency", em);
				}
			}
		} catch (Exception e) {
		}
		// Runs even after a parse failure, so a partial list still comes back sorted.
		Collections.sort(res, new Comparator<Emergency>() {
			@Override
			public int compare(Emergency o1, Emergency o2) {
				return collator.compare(o1.getName(), o2.getName());
			}
		});
		return res;
	}

	/**
	 * @param xml
	 *            der String mit dem XML-Text
	 * @return alle Cases als ArrayList
	 */
	public static ArrayList<EmergencyCase> parseAllCases(String xml) {

		ArrayList<EmergencyCase> res = new ArrayList<EmergencyCase>();

		try {
			TBXML parser = new TBXML(xml);
			TBXML.TBXMLElement root = parser.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = parser.childElement("case", root);
				while (obj != null) {
					int id = Integer.parseInt(parser.valueOfAttributeForElement("id",obj));
					// The "emergency" attribute is the eid that getEmergencyCasesForEmergency and
					// the hospital case links match against.
					int eid = Integer.parseInt(parser.valueOfAttributeForElement("emergency",obj));
					// Case names are stored with &lt; and &gt; turned back into angle brackets.
					String name = normalizeString(parser.textForElement(obj));

					EmergencyCase o = new EmergencyCase(id, name, eid);
					res.add(o);
					obj = parser.nextSibling("case", obj);
				}
			}
		} catch (Exception e) {
		}
		Collections.sort(res, new Comparator<EmergencyCase>() {
			@Override
			public int compare(EmergencyCase o1, EmergencyCase o2) {
				return collator.compare(o1.getName(), o2.getName());
			}
		});
		return res;
	}

	/**
	 * @param xml
	 * @return ein ArrayList mit allen Kliniken
	 */
	public static ArrayList<Hospital> parseAllHospitals(String xml) {

		ArrayList<Hospital> res = new ArrayList<Hospital>();

		try {
			TBXML parser = new TBXML(xml);
			TBXML.TBXMLElement root = parser.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = parser.childElement("hospital", root);
				while (obj != null) {
					int id = Integer.parseInt(parser.valueOfAttributeForElement("id",obj));
					// Hospital names get the same bracket restoration as case names.
					String name = normalizeString(parser.valueOfAttributeForElement("name", obj));
					TBXML.TBXMLElement tstreet = parser.childElement("street",obj);
					TBXML.TBXMLElement tzip = parser.childElement("zip", obj);
					TBXML.TBXMLElement tcity = parser.childElement("city", obj);
					TBXML.TBXMLElement tmcphone = parser.childElement("mcphone",obj);
					TBXML.TBXMLElement tphone = parser.childElement("phone", obj);
					TBXML.TBXMLElement trf = parser.childElement("rf", obj);
					TBXML.TBXMLElement timg_small = parser.childElement("img_small", obj);
					TBXML.TBXMLElement timg = parser.childElement("img", obj);
					TBXML.TBXMLElement tlat = parser.childElement("lat", obj);
					TBXML.TBXMLElement tlng = parser.childElement("lng", obj);
					TBXML.TBXMLElement tcases = parser.childElement("cases", obj);
					String strCases = parser.valueOfAttributeForElement("ids",tcases);

					String street = (tstreet != null) ? parser.textForElement(tstreet) : "";
					String zip = (tzip != null) ? parser.textForElement(tzip) : "";
					String city = (tcity != null) ? parser.textForElement(tcity) : "";
					String mcphone = (tmcphone != null) ? parser.textForElement(tmcphone) : "";
					String phone = (tphone != null) ? parser.textForElement(tphone) : "";
					String rf = (trf != null) ? parser.textForElement(trf) : "";
					String img_small = (timg_small != null) ? parser.textForElement(timg_small) : "";
					String img = (timg != null) ? parser.textForElement(timg) : "";
					// Only values longer than four characters are cut: "a.png" becomes "a", while
					// a four-character value such as ".png" becomes "".
					img = (img.length() > 4) ? img.substring(0,img.length() - 4) : "";
					img_small = (img_small.length() > 4) ? img_small.substring(0, img_small.length() - 4) : "";
					// The text of lat and lng is parsed only when present and not blank;
					// otherwise the coordinate is 0.0.
					double lat = (parser.textForElement(tlat) != null && parser.textForElement(tlat).trim().length() > 0) ? Double
							.parseDouble(parser.textForElement(tlat)) : 0.0;
					double lng = (parser.textForElement(tlng) != null && parser.textForElement(tlng).trim().length() > 0) ? Double
							.parseDouble(parser.textForElement(tlng)) : 0.0;

					Hospital o = new Hospital();
					o.sethID(id);
					o.setName(name);
					o.setStreet(street);
					o.setZip(zip);
					o.setCity(city);
					o.setMcPhone(mcphone);
					o.setPhone(phone);
					o.setStrRF(rf);
					o.setImg(img);
					o.setImgSmall(img_small);
					// The provider string is only a label; the Location carries just the parsed
					// latitude and longitude.
					Location loc = new Location("hspLocation");
					loc.setLatitude(lat);
					loc.setLongitude(lng);
					o.setLocation(loc);

					// The ids attribute is a comma list of "emergencyId:caseId" pairs. For
					// example, "3:12,3:14" links the cases with eid 3 and ecID 12 or 14. Matching
					// runs against state.getCases(), so cases must be loaded before hospitals, or
					// every hospital gets an empty case list. An id that appears twice adds the
					// same case twice. A hospital without the attribute has no cases.
					String[] ids = (strCases != null) ? strCases.split(",") : new String[0];
					ArrayList<EmergencyCase> cases = state.getCases();
					ArrayList<EmergencyCase> hspCases = new ArrayList<EmergencyCase>();
					// Every id is compared with every loaded case, so the cost grows with the
					// number of ids times the number of cases.
					for (String s : ids) {
						for (EmergencyCase ec : cases) {
							String eids = ec.getEid() + ":" + ec.getEcID();
							// The pair is compared exactly, apart from letter case, with no
							// trimming, so in "3:12, 3:14" the second entry " 3:14" matches
							// nothing.
							if (s.equalsIgnoreCase(eids)) {
								hspCases.add(ec);
							}
						}
					}
					o.setCases(hspCases);
					res.add(o);
					obj = parser.nextSibling("hospital", obj);
				}
			}
		} catch (Exception e) {
		}
		Collections.sort(res, new Comparator<Hospital>() {

			@Override
			public int compare(Hospital o1, Hospital o2) {
				return collator.compare(o1.getName(), o2.getName());
			}
		});
		return res;
	}

	/**
	 * @param xml
	 * @return ArrayList alle vorhandenen Personen
	 */
	public static ArrayList<Person> parseAllPersons(String xml) {

		ArrayList<Person> res = new ArrayList<Person>();
		try {
			TBXML parser = new TBXML(xml);
			TBXML.TBXMLElement root = parser.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = parser.childElement("person", root);
				while (obj != null) {
					int id = Integer.parseInt(parser.valueOfAttributeForElement("id",obj));
					// The hid attribute ties a person to a hospital; findPersons filters on it.
					int hid = Integer.parseInt(parser.valueOfAttributeForElement("hid",obj));
					TBXML.TBXMLElement tname = parser.childElement("firstname",obj);
					TBXML.TBXMLElement tlname = parser.childElement("lastname",obj);
					TBXML.TBXMLElement ttitle = parser.childElement("title", obj);
					TBXML.TBXMLElement tpos = parser.childElement("position",obj);
					TBXML.TBXMLElement tphone = parser.childElement("phone", obj);
					TBXML.TBXMLElement tsms = parser.childElement("sms", obj);
					TBXML.TBXMLElement tmail = parser.childElement("mail", obj);
					TBXML.TBXMLElement timg = parser.childElement("img", obj);

					String firstname = (tname != null) ? parser.textForElement(tname) : "";
					String lastname = (tlname != null) ? parser.textForElement(tlname) : "";
					String title = (ttitle != null) ? parser.textForElement(ttitle) : "";
					String position = (tpos != null) ? parser.textForElement(tpos) : "";
					String phone = (tphone != null) ? parser.textForElement(tphone) : "";
					String sms = (tsms != null) ? parser.textForElement(tsms) : "";
					String mail = (tmail != null) ? parser.textForElement(tmail) : "";
					String img = (timg != null) ? parser.textForElement(timg) : "";
					// Same four-character suffix cut as for hospital images.
					img = (img.length() > 4) ? img.substring(0, img.length() - 4) : "";

					Person o = new Person();
					o.setpID(id);
					o.sethID(hid);
					o.setFirstname(firstname);
					o.setLastname(lastname);
					o.setTitle(title);
					o.setPosition(position);
					o.setPhone(phone);
					o.setSms(sms);
					o.setMail(mail);
					o.setImg(img);
					res.add(o);
					obj = parser.nextSibling("person", obj);
				}
			}
		} catch (Exception e) {
		}
		// Collections.sort is stable, so persons with equal last names keep their order from the
		// XML.
		Collections.sort(res, new Comparator<Person>() {
			@Override
			public int compare(Person o1, Person o2) {
				return collator.compare(o1.getLastname(), o2.getLastname());
			}
		});
		return res;
	}

	/**
	 * @param xml
	 * @return eine ArrayList mit allen Neuigkeiten
	 */
	public static ArrayList<FeedObject> parseAllNews(String xml) {

		ArrayList<FeedObject> res = new ArrayList<FeedObject>();

		try {
			TBXML parser = new TBXML(xml);
			TBXML.TBXMLElement root = parser.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = parser.childElement("feed", root);
				while (obj != null) {
					boolean isArchived = false;
					String tmp = parser.valueOfAttributeForElement("isArchived",obj);
					// Any value other than "0" counts as archived, e.g. "1" or "yes". A missing
					// attribute throws and ends the loop. The archived flag is stored but does not
					// filter the result.
					isArchived = (tmp.equalsIgnoreCase("0")) ? false : true;

					TBXML.TBXMLElement xId = parser.childElement("udid", obj);
					String udid = (xId != null) ? parser.textForElement(xId) : "";

					TBXML.TBXMLElement xTitle = parser.childElement("title", obj);
					String title = (xTitle != null) ? parser.textForElement(xTitle) : "";

					TBXML.TBXMLElement xDesc = parser.childElement("description",obj);
					String desc = (xDesc != null) ? parser
							.textForElement(xDesc) : "";
					
					int fid = Integer.parseInt(parser.valueOfAttributeForElement("id",obj));
					String date = parser.valueOfAttributeForElement("modifiedDate",obj);
					// A modifiedDate that does not match the pattern makes parse throw a
					// ParseException, which ends the loop and drops this and the remaining feeds.
					Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(date);
					String pbl = parser.valueOfAttributeForElement("isPublished",obj);
					boolean isPublished = (pbl.equalsIgnoreCase("0")) ? false : true;

					FeedObject o = new FeedObject(fid, title, desc);
					o.setUdid(udid);
					o.setModifiedDate(d);
					o.setArchived(isArchived);
					o.setPublished(isPublished);

					// A udid of "-" marks a public feed, kept only when published. Any other udid
					// marks a feed for one device, kept only when it equals state.getUdid(),
					// whether published or not.
					if (!udid.equalsIgnoreCase("-")) {
						if (udid.equals(state.getUdid())) {
							res.add(o);
						}
					}
					else {
						if (isPublished) {
							res.add(o);
						}
					}
					obj = parser.nextSibling("feed", obj);
				}
			}

		} catch (Exception e) {
			// Unlike the other parsers, this one logs the exception before returning the partial
			// list.
			Log.w(TAG, "XML Parsing Exception = " + e);
		}
		Collections.sort(res, new Comparator<FeedObject>() {
			@Override
			public int compare(FeedObject o1, FeedObject o2) {
				// The negation sorts newest first.
				return -o1.getModifiedDate().compareTo(o2.getModifiedDate());
			}
		});
		return res;
	}

	/**
	 * @param id
	 * @return alle Emergency-Cases für eine bestimmte Emergency
	 */
	public static ArrayList<EmergencyCase> getEmergencyCasesForEmergency(int id) {

		ArrayList<EmergencyCase> res = new ArrayList<EmergencyCase>();
		// Scans every loaded case and keeps those whose eid equals id; a case with eid 3 is
		// returned for id 3 only.
		for (EmergencyCase ec : state.getCases()) {
			if (ec.getEid() == id) {
				res.add(ec);
			}
		}
		Collections.sort(res, new Comparator<EmergencyCase>() {
			@Override
			public int compare(EmergencyCase o1, EmergencyCase o2) {
				return collator.compare(o1.getName(), o2.getName());
			}
		});
		return res;
	}

	/**
	 * @param eid
	 * @param cid
	 * @return alle Kliniken, die für einen bestimmten EmergencyCase zuständig
	 *         sind
	 */
	public static ArrayList<Hospital> findHospitals(int eid, int cid) {

		ArrayList<Hospital> res = new ArrayList<Hospital>();
		for (Hospital o : state.getHospitals()) {
			ArrayList<EmergencyCase> cases = o.getCases();
			boolean found = false;
			// The loop does not stop at the first match, and found is only ever set to true, so a
			// hospital whose case list holds the same case twice is still added once.
			for (EmergencyCase ec : cases) {
				if ((ec.getEid() == eid)) {
					if (ec.getEcID() == cid) {
						found = true;
					}
				}
			}
			if (found) {
				res.add(o);
			}
		}
		Collections.sort(res, new Comparator<Hospital>() {
			@Override
			public int compare(Hospital o1, Hospital o2) {
				return collator.compare(o1.getName(), o2.getName());
			}
		});
		return res;
	}

	/**
	 * @param hid
	 * @return alle Personen für eine bestimmte Klinik
	 */
	public static ArrayList<Person> findPersons(int hid) {
		ArrayList<Person> res = new ArrayList<Person>();
		// Reads the persons from the shared state; persons with a different hid are skipped.
		for (Person o : state.getPersons()) {
			if (o.gethID() == hid) {
				res.add(o);
			}
		}

		Collections.sort(res, new Comparator<Person>() {
			@Override
			public int compare(Person o1, Person o2) {
				return collator.compare(o1.getLastname(), o2.getLastname());
			}
		});
		return res;
	}

	/**
	 * Replaces the shared reference for every later call of any method in this class.
	 */
	public static void setState(EMS state) {

		XMLDataService.state = state;
	}

	/**
	 * @param hid
	 * @return das Hospital-Objekt zu der gegebenen ID
	 */
	public static Hospital getHospital(int hid) {
		// Returns the first hospital with this id, or null when none matches, so callers must
		// check for null.
		for (Hospital o : state.getHospitals()) {
			if (o.gethID() == hid)
				return o;
		}
		return null;
	}

	/**
	 * @param pid
	 * @return das Person-Objekt zu dem gegebenen FK
	 */
	public static Person getPerson(int pid, ArrayList<Person> persons) {
		// Searches the list passed in, not the shared state, and returns null when no person has
		// that pid.
		for (Person o : persons) {
			if (o.getpID() == pid)
				return o;
		}
		return null;
	}

	/**
	 * Wandelt &amp;lt; und &amp;gt; zurück in &lt; und &gt;.
	 * 
	 * @param str
	 * @return normalisierter String
	 */
	private static String normalizeString(String str) {
		// Only these two entities are replaced. Other entities such as &amp; stay unchanged.
		return str.replace("&lt;", "<").replace("&gt;", ">");
	}

	/**
	 * @param psName
	 * @param protocols
	 * @return das ProtocolSection-Objekt zu dem gegebenen Namen
	 */
	public static ProtocolSection findProtocol(String psName, ArrayList<ProtocolSection> protocols) {
		// Matches names ignoring case and returns the first match, so "ekg" would find a section
		// named "EKG".
		for (ProtocolSection ps : protocols) {
			if (ps.getName().equalsIgnoreCase(psName))
				return ps;
		}
		return null;
	}

	/**
	 * @return eine ArrayList mit allen Adressen für EKG-Brief Zusendung
	 */
	public static ArrayList<MailAddress> getEKGMails() {

		ArrayList<MailAddress> res = new ArrayList<>();
		try {
			// The request runs inside the try, so a network failure is logged like a parse error
			// and an empty list is returned.
			TBXML parser = new TBXML(HTTPPostHandler.xmlStringForTask(state.getString(R.string.emsServiceUrl),"ekg"));
			TBXML.TBXMLElement root = parser.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement mail = parser.childElement("mail", root);
				while (mail != null) {

					TBXML.TBXMLElement xMail = parser.childElement("address",mail);
					// A missing address or description becomes "", so the entry is still added.
					String addr = (xMail != null) ? parser.textForElement(xMail) : "";

					TBXML.TBXMLElement xDesc = parser.childElement("description", mail);
					String s = (xDesc != null) ? parser.textForElement(xDesc) : "";

					MailAddress o = new MailAddress(addr, s);
					res.add(o);
					mail = parser.nextSibling("mail", mail);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "XML Parsing Exception = " + e);
		}
		Collections.sort(res, new Comparator<MailAddress>() {
			@Override
			public int compare(MailAddress o1, MailAddress o2) {
				// Plain compareTo is negated, so descriptions are in reverse raw char order:
				// "Z..." before "A...", and lowercase before uppercase. This is the only sort here
				// that does not use the collator.
				return -o1.getDescription().compareTo(o2.getDescription());
			}
		});
		return res;
	}
}
