package com.zalvozo.mahavedh.android.api;

import com.zalvozo.mahavedh.android.utils.Constants;

/*
 * This class is used to fetch the forms assigned to a user
 */
public class FormManagerAPI {

    public static String getFormsByUser(String userName) {
        return HttpGetRequest.execute(Constants.GET_USER_FORM_API + HttpGetRequest.encode(userName));
    }
}
