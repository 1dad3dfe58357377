package com.zalvozo.mahavedh.android.listeners;

import com.zalvozo.mahavedh.android.logic.PendingTaskData;

import java.util.ArrayList;

public interface PendingListner {
	void downloadPendingTask(ArrayList<PendingTaskData> value);
}
