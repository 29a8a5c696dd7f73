/*
 * Reads bundled asset files and turns their XML into domain lists, using the TBXML parser and the
 * EMS instance given to setState, which must run before any call. The loaders follow one pattern:
 * read the asset into a string, walk the root's named children with childElement and nextSibling,
 * and build one object per element. Read and parse failures are caught, so callers get whatever
 * was collected before the failure, possibly an empty list. getDocumentUri instead copies an asset
 * into app storage and returns a file Uri to the copy.
 */
package de.cyrirex.ems.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import de.cyrirex.ems.domain.ProtocolSection;
import de.cyrirex.ems.domain.ProtocolTitle;
import de.cyrirex.ems.domain.USState;
import de.cyrirex.ems.main.EMS;
import de.cyrirex.ems.utils.CoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tbxml.TBXML;

public class AssetsDataService {

	private static EMS state;
	
	public static void setState(EMS state) {
		AssetsDataService.state = state;
	}

	/**
	 * Copies the asset to a fixed file name in the app's files directory, overwriting any earlier
	 * copy, and returns a file Uri. The file is opened world-readable, so other apps can read it
	 * through that Uri.
	 */
	public static Uri getDocumentUri(String path) throws IOException {
		AssetManager assetManager = state.getAssets();
		InputStream in = assetManager.open(path);
		FileOutputStream out = state.openFileOutput("tmp.pdf", Context.MODE_WORLD_READABLE);
		CoreUtils.copyFile(in, out);
		in.close();
		out.flush();
		out.close();
		// Reopening and closing the copy throws if the file cannot be opened.
		state.openFileInput("tmp.pdf").close();
		File dir = state.getFilesDir();
        File file = new File(dir, "tmp.pdf");
		return Uri.fromFile(file);
	}

	/**
	 * Reads the whole asset into memory as one string.
	 */
	private static String getXMLStringFromAssets(String path) throws IOException {
		AssetManager assetManager = state.getAssets();
		InputStream in = assetManager.open(path);
		return CoreUtils.convertStreamToString(in);
	}
	
	/**
	 * Each part element under the root yields one ProtocolTitle with an empty subtitle.
	 */
	public static ArrayList<ProtocolTitle> getCardContent() {
		ArrayList<ProtocolTitle> res = new ArrayList<ProtocolTitle>();
		try {
			String data = getXMLStringFromAssets("Card/cardContent.xml");
			TBXML tbxml = new TBXML(data);
			TBXML.TBXMLElement root = tbxml.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement part = tbxml.childElement("part", root);
				while (part != null) {
					String pTitle = tbxml.valueOfAttributeForElement("title", part);
					String file = tbxml.valueOfAttributeForElement("file", part);
					String type = tbxml.valueOfAttributeForElement("type", part);
					ProtocolTitle pt = new ProtocolTitle(pTitle,"",file,type);
					res.add(pt);
					part = tbxml.nextSibling("part", part);
				}
			}
		} catch (Exception e) {}
		// Sorts by title with the default-locale Collator, giving locale-aware order rather than
		// char-code order. The sort also runs on a partial list after a failure.
		Collections.sort(res, new Comparator<ProtocolTitle>() {
		    final Collator collator = Collator.getInstance();
		    @Override
		    public int compare(ProtocolTitle o1, ProtocolTitle o2) {
		         return collator.compare(o1.getTitle(), o2.getTitle());
		    }
		});
		return res;
	}

	/**
	 * The title names the asset file, so "Cardiac" reads Docs/Cardiac.xml. Each section becomes a
	 * ProtocolSection, and its part children become its ProtocolTitle list in document order,
	 * without sorting.
	 */
	public static ArrayList<ProtocolSection> getProtocols(String title) {
		ArrayList<ProtocolSection> res = new ArrayList<ProtocolSection>();
		try {
			final String data = getXMLStringFromAssets("Docs/"+title+".xml");
			final TBXML tbxml = new TBXML(data);
			final TBXML.TBXMLElement root = tbxml.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = tbxml.childElement("section", root);
				while (obj != null) {
					final String sTitle = tbxml.valueOfAttributeForElement("title", obj);
					final String sName = tbxml.valueOfAttributeForElement("name", obj);
					ProtocolSection ps = new ProtocolSection(sName,sTitle);
					ArrayList<ProtocolTitle> pts = new ArrayList<ProtocolTitle>();
					TBXML.TBXMLElement part = tbxml.childElement("part", obj);
					while (part != null) {
						final String pTitle = tbxml.valueOfAttributeForElement("title", part);
						final String subTitle = tbxml.valueOfAttributeForElement("subtitle", part);
						final String file = tbxml.valueOfAttributeForElement("file", part);
						final String type = tbxml.valueOfAttributeForElement("type", part);
						final ProtocolTitle pt = new ProtocolTitle(pTitle,subTitle,file,type);
						pts.add(pt);
						part = tbxml.nextSibling("part", part);
					}
					// The section is added only after all its parts are read, so a failure
					// mid-section drops that section but keeps the earlier ones.
					ps.setProtocols(pts);
					res.add(ps);
					obj = tbxml.nextSibling("section", obj);
				}
			}
		} catch (Exception e) {}
		
		return res;
	}

	/**
	 * Each name element's text becomes the state name, and its id attribute is the key that
	 * getCounties expects.
	 */
	public static ArrayList<USState> getStates() {
		ArrayList<USState> res = new ArrayList<USState>();
		try {
			final String data = getXMLStringFromAssets("Counties/statesList.xml");
			final TBXML tbxml = new TBXML(data);
			final TBXML.TBXMLElement root = tbxml.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = tbxml.childElement("name", root);
				while (obj != null) {
					final String name = tbxml.textForElement(obj);
					final String id = tbxml.valueOfAttributeForElement("id", obj);
					final USState o = new USState(name,id);
					res.add(o);
					obj = tbxml.nextSibling("name", obj);
				}
			}
		} catch (Exception e) {}
		return res;
	}

	
	/**
	 * The stateId selects the file Counties/<id>.xml. County names come back in document order,
	 * and the array is empty when the file is missing or unreadable.
	 */
	public static CharSequence[] getCounties(String stateId) {
		ArrayList<String> res = new ArrayList<String>();
		try {
			final String data = getXMLStringFromAssets("Counties/"+stateId+".xml");
			final TBXML tbxml = new TBXML(data);
			final TBXML.TBXMLElement root = tbxml.rootXMLElement();
			if (root != null) {
				TBXML.TBXMLElement obj = tbxml.childElement("county", root);
				while (obj != null) {
					res.add(tbxml.textForElement(obj));
					obj = tbxml.nextSibling("county", obj);
				}
			}
		} catch (Exception e) {}
		return res.toArray(new CharSequence[res.size()]);
	}

	
}
