/*
 * Downloads the list of agency names in the background and hands it to a listener on the main
 * thread. When a connection is available, doInBackground parses the agencies JSON array and
 * collects each object's "Name". onPostExecute passes the list to the listener's getAgencies.
 */
package com.zalvozo.mahavedh.android.tasks;

import android.os.AsyncTask;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.SignUpFormDetailListener;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencyTask extends AsyncTask<Void, String, ArrayList<String>> {
	private SignUpFormDetailListener mSignUpFormListener;

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		// The result stays null when offline or when the API returns null. A JSONException part
		// way through keeps the names read so far.
		ArrayList<String> temp = null;
		if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext())) {
			String tempAllAgency = ApiManager.getAgenciesList();
			if(tempAllAgency != null){
			try {
				JSONArray array = new JSONArray(tempAllAgency);
				temp = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String name = object.getString("Name");
					temp.add(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
		return temp;
	}

	public void setDownloaderAgencyListener(SignUpFormDetailListener sl) {
		// Setting and reading the listener both lock on the task, so a listener set while the
		// download runs is seen in onPostExecute.
		synchronized (this) {
			mSignUpFormListener = sl;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		synchronized (this) {
			if (mSignUpFormListener != null) {
				mSignUpFormListener.getAgencies(result);
			}
		}
	}

}
