package com.zalvozo.mahavedh.android.listeners;

public interface PendingTaskStatusListener {
	void pendingTaskStatus(String value);
}
