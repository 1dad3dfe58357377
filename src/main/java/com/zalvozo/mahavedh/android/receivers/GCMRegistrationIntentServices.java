/*
 * Obtains a GCM registration token on an IntentService worker thread and reports the outcome
 * through a local broadcast. onHandleIntent calls registerGCM. registerGCM asks InstanceID for a
 * token for the configured sender id. On success it broadcasts REGISTRATION_SUCCESS with the token
 * in the "token" extra; on any exception it broadcasts REGISTRATION_ERROR.
 */
package com.zalvozo.mahavedh.android.receivers;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalvozo.mahavedh.android.R;

public class GCMRegistrationIntentServices extends IntentService {


    /**
     * Receivers register with LocalBroadcastManager for these two action strings to learn the
     * result.
     */
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";

    public GCMRegistrationIntentServices() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        registerGCM();
    }

    private void registerGCM() {
        Intent registrationComplete = null;
        String token = null;

        try {
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            // getToken blocks on the network, which is why it runs inside onHandleIntent on the
            // worker thread.
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);
            Log.w("GCMRegistration", "Token received");
        } catch (Exception e) {
            Log.w("GCMRegistration", "Registration Error-" + e.getMessage());
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }
        // Both branches assign registrationComplete, so each call sends exactly one broadcast.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
