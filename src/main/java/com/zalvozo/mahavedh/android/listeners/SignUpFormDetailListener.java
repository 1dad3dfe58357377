package com.zalvozo.mahavedh.android.listeners;

import java.util.ArrayList;

public interface SignUpFormDetailListener {
	void getAgencies(ArrayList<String> agencies);

	void getDistrict(ArrayList<String> district);

	void getTaluka(ArrayList<String> taluka);
}
