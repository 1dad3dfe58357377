/*
 * Gives the rest of the app one static entry point for server calls. Each method forwards its
 * arguments to a static method of an API class (authentication, forms, data summary, pending
 * tasks, OTP, location lists) and returns that class's response string unchanged, with no parsing
 * or error handling of its own. It holds no state, so calls need no particular order.
 */
package com.zalvozo.mahavedh.android.api;

import android.content.Context;

import com.zalvozo.mahavedh.android.entities.UserInfoBean;

public class ApiManager {

    /**
     * Private so the class is used only through its static methods and is never instantiated.
     */
    private ApiManager() {

    }

    public static String userAuthentication(String userName, String password, String imeiNo1, String imeiNo2,
                                            String versionCode, String token, Context context) {
        return UserAuthenticationApi.userAuthentication(userName, password, imeiNo1, imeiNo2,
                versionCode, token, context);
    }

    public static String getFormsByUser(String userName) {
        return FormManagerAPI.getFormsByUser(userName);
    }

    public static String getDataSummary(String userName) {
        return DataSummaryAPI.getDataSummary(userName);
    }

    public static String getPendingTaskData(String userName) {
        return PendingTaskAPI.getDataPendingTask(userName);
    }

    public static String updateStatusPendingTask(String userName, String gid, String status) {
        return PendingTaskAPI.updatePendingTaskStatus(userName, gid, status);
    }

    /**
     * The userId argument is sent in the user field of the OTP request, and mobileNumber is sent
     * under the name value.
     */
    public static String getOTP(String userId, String formId, String key, String mobileNumber) {
        return OTPVerificationAPI.getOTP(userId, formId, key, mobileNumber);
    }

    public static String getStatesList() {
        return LocationAPI.getStatesList();
    }

    public static String getAgenciesList() {
        return LocationAPI.getAgenciesList();
    }

    public static String getDistrictsList() {
        return LocationAPI.getDistrictsList();
    }

    /**
     * Only talukas need a parent ID, while states, agencies and districts are fetched as whole
     * lists.
     */
    public static String getTalukaList(String districtID) {
        return LocationAPI.getTalukasList(districtID);
    }

    /**
     * String.valueOf on a String argument returns it as is, except that null becomes the text
     * "null", so a missing state, district or taluka ID reaches the server as that word rather
     * than as an empty value.
     */
    public static String userRegisteration(String mobileNo, String name, String fatherName,
                                           String stateID, String districtID, String talukaID,
                                           String primaryImei, String secondaryImei, String phoneModel, String androidVersion) {
        return UserAuthenticationApi.userRegisteration(mobileNo, name, fatherName,
                String.valueOf(stateID), String.valueOf(districtID), String.valueOf(talukaID),
                primaryImei, secondaryImei, phoneModel, androidVersion);
    }

    /**
     * Sends every field of the bean, password included, as a POST form rather than the
     * query-string GET used by the other overload.
     */
    public static String userRegisteration(UserInfoBean loginInfo) {

        return UserAuthenticationApi.userRegisteration(loginInfo);

    }

    public static String switchDevice(String userName, String password, String mobileNo, String imei1,
                                      String imei2, String changeReason, String phoneModel, String appVersion,
                                      String androidVersion) {

        return UserAuthenticationApi.switchDevice(userName, password, mobileNo, imei1,
                imei2, changeReason, phoneModel, appVersion, androidVersion);


    }

    public static String closeAccount(String userName, String imei1, String imei2, String closingReason,
                                      String phoneModel, String appVersion, String androidVersion) {

        return UserAuthenticationApi.closeAccount(userName, imei1, imei2, closingReason,
                phoneModel, appVersion, androidVersion);

    }
}
