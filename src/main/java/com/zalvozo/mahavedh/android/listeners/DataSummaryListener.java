package com.zalvozo.mahavedh.android.listeners;

import java.util.HashMap;
import java.util.List;

public interface DataSummaryListener {
	void dataSummaryDownloadingComplete(HashMap<String, List<String>> value);
}
