package com.zalvozo.mahavedh.android.api;

import com.zalvozo.mahavedh.android.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/*
 * This class is used to fetch the user's pending tasks and to update a task's status
 */
public class PendingTaskAPI {

    public static String getDataPendingTask(String userName) {
        return HttpGetRequest.execute(Constants.GET_DATA_PENDING_API + HttpGetRequest.encode(userName));
    }

    public static String updatePendingTaskStatus(String userName, String gid, String status) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
        nameValuePairs.add(new BasicNameValuePair(Constants.USER_STATUS, userName));
        nameValuePairs.add(new BasicNameValuePair(Constants.GID, gid));
        nameValuePairs.add(new BasicNameValuePair(Constants.TASK_USER, status));
        return HttpGetRequest.execute(Constants.UPDATE_PENDING_API + URLEncodedUtils.format(nameValuePairs, "UTF-8"));
    }
}
