/*
 * Requests an OTP in the background and passes the API's answer to a listener. The four string
 * parameters go to ApiManager.getOTP in the same order, and the fourth is the farmer's mobile
 * number. onPostExecute forwards the result to the OTPListener set through setOTPReceivedListener.
 */
package com.zalvozo.mahavedh.android.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.OTPListener;
import com.zalvozo.mahavedh.android.utils.Utility;

public class GetOTPTask extends AsyncTask<String, String, String> {
	private static final String TAG = "GetOTPTask";
	private OTPListener mOTPListener;
	@Override
	@SuppressLint("StringFormatInvalid")
	protected String doInBackground(String... values) {
		// Callers must pass at least four values; with fewer, this line throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		String farmerMobile = values[3];
		System.out.println("Farmer Mobile Number: " + farmerMobile);
		// When offline or when the mobile number is null, the listener receives "0" instead of an
		// API response.
		String OTPString = "0";
		if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext()) && farmerMobile != null) {
			OTPString = ApiManager.getOTP(values[0],values[1],values[2],values[3]);
		}
		return OTPString;  
	}

	@Override
	protected void onPostExecute(String value) {
            synchronized (this) {
                // The listener is read under the same lock that setOTPReceivedListener takes.
                if (mOTPListener != null) {
                    mOTPListener.otpReceived(value);
                }
            }
	}
				
	public void setOTPReceivedListener(OTPListener sl) {
            synchronized (this) {
                mOTPListener = sl;
            }
	}
}
