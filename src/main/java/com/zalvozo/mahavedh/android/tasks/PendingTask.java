/*
 * Fetches the stored user's pending tasks and hands them to a listener. doInBackground reads
 * USERNAME from the default preferences and, when online, calls the pending task API. It turns
 * each JSON object into a PendingTaskData with its form id, ids, location, radius, display text
 * and status. onPostExecute passes the list, or null, to the PendingListner set through
 * setDownloaderListener.
 */
package com.zalvozo.mahavedh.android.tasks;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.PendingListner;
import com.zalvozo.mahavedh.android.logic.PendingTaskData;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTask extends
		AsyncTask<Void, String, ArrayList<PendingTaskData>> {

	private static final String TAG = "PendingTask";
	private PendingListner mStateListener;

	@Override
	@SuppressLint("StringFormatInvalid")
	protected ArrayList<PendingTaskData> doInBackground(Void... values) {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Collect.getInstance().getBaseContext());
		// Stays null when there is no connection, no stored username, or a null API response.
		ArrayList<PendingTaskData> pendingTaskList = null;
		// username
		String userName = settings.getString("USERNAME", null);
		// if internet is available
		if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext()) && userName != null) {
			// get api response
			String apiResponse = ApiManager.getPendingTaskData(userName);
			System.out.println("Data from pending task api: " + apiResponse);
			if (apiResponse != null) {
				try {
					// parse api response in dataArray
					JSONArray dataArray = new JSONArray(apiResponse);
					// The list exists before the loop. If a key is missing or a value is not
					// numeric, getInt or getDouble throws JSONException before that task is added,
					// and the tasks built so far are returned. Example: "lat":"abc" throws, while
					// "lat":"12.5" is accepted as 12.5.
					pendingTaskList = new ArrayList<>();
					// build a PendingTaskData for each json object
					for(int i=0;i<dataArray.length();i++){
						JSONObject obj = dataArray.getJSONObject(i);
						PendingTaskData pendingTaskData = new PendingTaskData();
						// extract form id and put it in formID
						pendingTaskData.setFormID(obj.getString("Form_id"));
						pendingTaskData.setId(obj.getInt("id"));
						pendingTaskData.setForm_ref_id(obj.getInt("form_ref_id"));
						pendingTaskData.setLat(obj.getDouble("lat"));
						pendingTaskData.setLon(obj.getDouble("lon"));
						pendingTaskData.setRadius(obj.getDouble("radius"));
						pendingTaskData.setDisplay(obj.getString("Display_Text"));
						pendingTaskData.setStatus(obj.getInt("status"));
						// add this pending task data in list of pending data
						pendingTaskList.add(pendingTaskData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
		}
		// return pending task list
		return pendingTaskList;
	}
	
	@Override
	protected void onPostExecute(ArrayList<PendingTaskData> value) {
		synchronized (this) {
			// The listener is read under the same lock that setDownloaderListener takes.
			if (mStateListener != null) {
				mStateListener.downloadPendingTask(value);
			}
		}
	}
	
	public void setDownloaderListener(PendingListner sl) {
		synchronized (this) {
			mStateListener = sl;
		}
	}
}
