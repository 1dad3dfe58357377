package com.zalvozo.mahavedh.android.api;

import com.zalvozo.mahavedh.android.utils.Constants;

/*
 * This class is used to fetch the agencies, districts and talukas for sign-up
 */
public class LocationAPI {

    public static String getStatesList() {
        return HttpGetRequest.execute(Constants.STATE_API);
    }

    public static String getAgenciesList() {
        return HttpGetRequest.execute(Constants.AGENCY_API);
    }

    public static String getDistrictsList() {
        return HttpGetRequest.execute(Constants.DISTRICT_API);
    }

    public static String getTalukasList(String district) {
        return HttpGetRequest.execute(Constants.TALUKA_API + HttpGetRequest.encode(district));
    }
}
