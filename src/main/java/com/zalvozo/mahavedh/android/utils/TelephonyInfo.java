/*
 * Wraps the system TelephonyManager to read, for slot 0 and slot 1, the device id and whether the
 * SIM state is READY. Each getInstance call builds a new wrapper around the context's telephony
 * service, and the dual-SIM check rests on slot 1 yielding a device id.
 */
package com.zalvozo.mahavedh.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device ids (IMEI) and SIM states of the phone's two SIM slots.
 */
public final class TelephonyInfo {

	private final TelephonyManager telephonyManager;

	private TelephonyInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static TelephonyInfo getInstance(Context context) {
		return new TelephonyInfo(context);
	}

	public String getImsiSIM1() {
		return telephonyManager.getDeviceId(0);
	}

	public String getImsiSIM2() {
		return telephonyManager.getDeviceId(1);
	}

	public boolean isSIM1Ready() {
		return telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
	}

	public boolean isSIM2Ready() {
		return telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
	}

	public boolean isDualSIM() {
		return getImsiSIM2() != null;
	}
}
