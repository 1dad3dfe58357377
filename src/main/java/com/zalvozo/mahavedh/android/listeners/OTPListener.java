package com.zalvozo.mahavedh.android.listeners;

public interface OTPListener {
	void otpReceived(String value);
}
