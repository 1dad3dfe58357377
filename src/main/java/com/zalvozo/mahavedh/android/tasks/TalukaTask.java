/*
 * Fetches taluka names in the background and hands them to a SignUpFormDetailListener. When
 * online, doInBackground passes params[0] to ApiManager.getTalukaList. It parses the reply as a
 * JSON array of objects and collects each object's "Tehsil_Name" in order. onPostExecute then
 * passes the list to the registered listener's getTaluka.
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

public class TalukaTask extends AsyncTask<String, String, ArrayList<String>> {

    private SignUpFormDetailListener mSignUpFormListener;

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        // Stays null when offline or when the API returns null, so in those cases the listener
        // receives null, not an empty list.
        ArrayList<String> data = null;
        if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext())) {
            String jsonString = ApiManager.getTalukaList(params[0]);
            if (jsonString != null) {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    // Created only after the array parses, so a reply that is not a JSON array
                    // also leaves the result null.
                    data = new ArrayList<String>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String talukaName = jsonArray.getJSONObject(i).getString("Tehsil_Name");
                        data.add(talukaName);
                    }
                } catch (JSONException e) {
                    // A failure inside the loop keeps the names already added. For example, if the
                    // third object lacks Tehsil_Name, the listener gets a list of the first two
                    // names.
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public void setDownloaderTalukaListener(SignUpFormDetailListener sl) {
        synchronized (this) {
            mSignUpFormListener = sl;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<String> arrayList) {
        synchronized (this) {
            if (mSignUpFormListener != null) {
                mSignUpFormListener.getTaluka(arrayList);
            }
        }
    }

}
