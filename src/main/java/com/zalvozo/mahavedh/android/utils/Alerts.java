package com.zalvozo.mahavedh.android.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.zalvozo.mahavedh.android.R;

public class Alerts {

	/**
	 * Shows the message in an alert with an OK button that closes it.
	 */
	public static void showAlertDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
	}
}
