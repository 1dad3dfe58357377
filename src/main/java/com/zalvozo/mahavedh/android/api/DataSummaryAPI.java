package com.zalvozo.mahavedh.android.api;

import com.zalvozo.mahavedh.android.utils.Constants;

/*
 * This class is used to fetch the user's QC report per form
 */
public class DataSummaryAPI {

    public static String getDataSummary(String userName) {
        return HttpGetRequest.execute(Constants.GET_DATA_SUMMARY_API + HttpGetRequest.encode(userName));
    }
}
