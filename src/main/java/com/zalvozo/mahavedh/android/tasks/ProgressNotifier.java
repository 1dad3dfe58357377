package com.zalvozo.mahavedh.android.tasks;

public interface ProgressNotifier {
	/**
	 * Called with a message describing the current progress step.
	 */
	void onProgressStep(String stepMessage);
}
