/*
 * Sends form-encoded HTTP POST requests with the Apache HttpClient and returns the response bodies
 * as strings. doPost creates a fresh client for each request and turns the map into form fields.
 * The public methods either add fixed service credentials and a task name or pass the caller's map
 * through, then read the entity with EntityUtils. Every exception propagates to the caller.
 */
package de.cyrirex.ems.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HTTPPostHandler {

	private static HttpResponse doPost(String url, 
			Map<String, String> kvPairs) throws ClientProtocolException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		// A null or empty map sends a POST with no body.
		if (kvPairs != null && kvPairs.isEmpty() == false) { 
			// Field order follows the map's key iteration order, which a HashMap does not fix.
			List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>(kvPairs.size());
			Iterator<String> itKeys = kvPairs.keySet().iterator();
			while (itKeys.hasNext()) { 
				final String k = itKeys.next();
				final String v = kvPairs.get(k);
				nameValuePairs.add(new BasicNameValuePair(k, v));
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		}		

		HttpResponse response = httpclient.execute(httppost);			
		return response;
	}

	/**
	 * Returns the raw response body for the named task and leaves parsing to the caller.
	 */
	public static String xmlStringForTask(String url, String task) throws Exception {
		Map<String, String> kvPairs = new HashMap<String, String>();
		kvPairs.put("task", task);
		kvPairs.put("sUsername", "iPhone");
		kvPairs.put("sPassword", "SERVICE_PASSWORD");
		HttpResponse re = doPost(url, kvPairs);
		String res = EntityUtils.toString(re.getEntity());
		return res;		
	}

	/**
	 * Same as xmlStringForTask, with the task fixed to feedContent plus the feed id.
	 */
	public static String feedString(String url, String fid) throws Exception {
		Map<String, String> kvPairs = new HashMap<String, String>();
		kvPairs.put("task", "feedContent");
		kvPairs.put("fid", fid);
		kvPairs.put("sUsername", "iPhone");
		kvPairs.put("sPassword", "SERVICE_PASSWORD");
		HttpResponse re = doPost(url, kvPairs);
		String res = EntityUtils.toString(re.getEntity());
		return res;
	}
	
	/**
	 * The caller supplies every field, including the task and credentials.
	 */
	public static String handleUser(String url, Map<String, String> params) throws Exception {
		HttpResponse re = doPost(url, params);
		return EntityUtils.toString(re.getEntity());
	}

}
