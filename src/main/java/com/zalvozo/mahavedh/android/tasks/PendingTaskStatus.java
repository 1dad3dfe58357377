/*
 * Runs a pending-task status update off the main thread. doInBackground sends its three string
 * arguments to ApiManager.updateStatusPendingTask when a connection is available, and otherwise
 * yields "0". onPostExecute passes that string to the listener set through
 * setStatusReceivedListener; if no listener is set by then, the result is dropped.
 */
package com.zalvozo.mahavedh.android.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.zalvozo.mahavedh.android.api.ApiManager;
import com.zalvozo.mahavedh.android.application.Collect;
import com.zalvozo.mahavedh.android.listeners.PendingTaskStatusListener;
import com.zalvozo.mahavedh.android.utils.Utility;

public class PendingTaskStatus extends AsyncTask<String, String, String> {

    private static final String TAG = "PendingTaskStatus";

    private PendingTaskStatusListener mPendingTaskListener;

    @Override
    @SuppressLint("StringFormatInvalid")
    protected String doInBackground(String... values) {
        String result = null;

        if (Utility.isInternetConnectionAvailable(Collect.getInstance().getBaseContext())) {
            // Needs at least three arguments, in the order the API call expects; with fewer,
            // values[2] throws ArrayIndexOutOfBoundsException.
            result = ApiManager.updateStatusPendingTask(values[0], values[1], values[2]);
        } else {
            // "0" stands for "offline", so the listener always gets a string here rather than
            // null.
            result = "0";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String value) {
        // Locks on the same monitor as the setter, so the listener is never read while it is being
        // swapped.
        synchronized (this) {
            if (mPendingTaskListener != null) {
                mPendingTaskListener.pendingTaskStatus(value);
            }
        }
    }

    public void setStatusReceivedListener(PendingTaskStatusListener status) {
        synchronized (this) {
            mPendingTaskListener = status;
        }
    }
}
