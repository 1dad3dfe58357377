/*
 * Fetches per-form summary counts for the stored user and delivers them to a listener.
 * doInBackground reads USERNAME from the default preferences and, when online, calls the data
 * summary API. It maps each entry's "Form_id" to a two-item list of its QC and TotalSubmitted
 * values. onPostExecute hands the map, or null, to the DataSummaryListener set through
 * setDownloaderListener.
 */
package com.zalvozo.mahavedh.android.tasks;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.DataSummaryListener;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSummaryTask extends
		AsyncTask<Void, String, HashMap<String, List<String>>> {

	private static final String TAG = "DataSummaryTask";
	private DataSummaryListener mStateListener;

	@Override
	@SuppressLint("StringFormatInvalid")
	protected HashMap<String, List<String>> doInBackground(Void... values) {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Collect.getInstance().getBaseContext());
		// Stays null when there is no connection, no stored username, or a null API response, so
		// the listener receives null in those cases.
		HashMap<String, List<String>> formIdsQCsAndReceivedCount = null;
		// username
		String userName = settings.getString("USERNAME", null);
		// if internet is available
		if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext()) && userName != null) {
			// get api response
			String apiResponse = ApiManager.getDataSummary(userName);
			if (apiResponse != null) {
				try {
					// parse api response in dataArray
					JSONArray dataArray = new JSONArray(apiResponse);
					// The map exists before the entries are read. If a JSONException strikes
					// mid-array, the entries parsed so far are returned; if the array itself is
					// malformed, it throws before this line and the result stays null.
					formIdsQCsAndReceivedCount = new HashMap<String, List<String>>();
					// map each form id to its QC and received counts
					for(int i=0;i<dataArray.length();i++){
						JSONObject obj = dataArray.getJSONObject(i);
						// extract form id and put it in formID
						String formID = obj.getString("Form_id");
						String qcCount = obj.getString("QC");
						String receivedCount = obj.getString("TotalSubmitted");
						// Example: {"Form_id":"f1","QC":3,"TotalSubmitted":10} becomes f1 ->
						// ["3","10"], since getString turns numbers into strings. A repeated
						// Form_id overwrites the earlier entry.
						formIdsQCsAndReceivedCount.put(formID, new ArrayList<String>(Arrays.asList(qcCount,receivedCount)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		}
		// return counts per form id
		return formIdsQCsAndReceivedCount;
	}
	
	@Override
	protected void onPostExecute(HashMap<String, List<String>> value) {
		synchronized (this) {
			// The listener is read under the same lock that setDownloaderListener takes.
			if (mStateListener != null) {
				mStateListener.dataSummaryDownloadingComplete(value);
			}
		}
	}
	
	public void setDownloaderListener(DataSummaryListener sl) {
		synchronized (this) {
			mStateListener = sl;
		}
	}
}
