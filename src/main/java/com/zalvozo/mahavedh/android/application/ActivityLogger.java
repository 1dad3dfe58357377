package com.zalvozo.mahavedh.android.application;

import android.app.Activity;
import android.util.Log;

/**
 * Writes the user's actions and the screens' start and stop to the log.
 */
public class ActivityLogger {
    private static final String TAG = "ActivityLogger";

    public void logAction(Object t, String context, String action) {
        Log.i(TAG, t.getClass().getName() + " " + context + " " + action);
    }

    public void logOnStart(Activity a) {
        Log.i(TAG, a.getClass().getName() + " onStart");
    }

    public void logOnStop(Activity a) {
        Log.i(TAG, a.getClass().getName() + " onStop");
    }
}
