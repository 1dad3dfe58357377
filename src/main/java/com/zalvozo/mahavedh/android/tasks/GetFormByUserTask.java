package com.zalvozo.mahavedh.android.tasks;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.FormListDownloaderListener;
import com.zalvozo.mahavedh.android.logic.FormDetails;
import com.zalvozo.mahavedh.android.utils.Utility;

import java.util.HashMap;

/**
 * The forms response reaches callers only through the "userFormJson" preference. The task result
 * is always null.
 */
public class GetFormByUserTask extends
		AsyncTask<Void, String, HashMap<String, FormDetails>> {

	private static final String TAG = "GetFormByUserTask";
	private FormListDownloaderListener mStateListener;

	@Override
	@SuppressLint("StringFormatInvalid")
	protected HashMap<String, FormDetails> doInBackground(Void... values) {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Collect.getInstance().getBaseContext());
		// username
		String userName = settings.getString("USERNAME", null);
		// if internet is available
		if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext()) && userName != null) {
			// get api response and save it in sharedpreferences
			String apiResponse = ApiManager.getFormsByUser(userName);
			// commit() writes it before the task finishes. When offline, without a username or when
			// the request fails, the stored value is left as it was.
			if (apiResponse != null) {
				settings.edit().putString("userFormJson", apiResponse).commit();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(HashMap<String, FormDetails> value) {

	}

	public void setDownloaderListener(FormListDownloaderListener sl) {
		synchronized (this) {
			mStateListener = sl;
		}
	}
}
