/*
 * Holds constants shared across the app: API endpoint strings, preference and bundle key names,
 * form type tags, plot size labels and timeout values. It also holds enums for user-facing
 * messages, credential parameter names and signup modes. Several endpoints end in "=" or "?", so a
 * query value or parameters are appended to them. isAlertShown is the only non-final static field,
 * one flag shared by every reader in the process.
 */
package com.zalvozo.mahavedh.android.utils;

public class Constants {
    public static final String USER_REGISTERATION_API = "http://api.example/SugiAPI/api/UserSignUp";
    /**
     * Ends in "state=", so the state name is appended to form the request.
     */
    public static final String STATE_API = "http://data.example/SugiAPI/api/district?state=";
    /**
     * Starts false, and any code that changes it changes it for the whole process.
     */
    public static boolean isAlertShown = false;
    public static final String DISTRICT_API = "http://data.example/SugiAPI/api/district?state=Maharashtra";
    /**
     * The state is fixed in the query, and only the district name is appended.
     */
    public static final String TALUKA_API = "http://data.example/SugiAPI/api/tehsil?state=Maharashtra&district=";
    public static final String GET_USER_FORM_API="http://api.example/SugiAPI/api/SurveyForms?user=";
    public static final String GET_OTP= "http://api.example/SugiAPI/api/SkygreenForms?user=";
    /**
     * Ends in "?", so parameters are appended as a query string.
     */
    public static final String GET_OTP_VERIFY= "http://api.example/SugiAPI/api/GetOTP?";

    public static final String UPDATE_PENDING_API="http://api.example/SugiAPI/api/TaskLocatorUpdate?";
    public static final String GET_DATA_SUMMARY_API="http://api.example/SugiAPI/api/UsersQCReport?USER=";
    public static final String GET_DATA_PENDING_API="http://api.example/SugiAPI/api/TaskLocator?USER=";
    public static final String USER_FORM_JSON="userFormJson";

    public static final String CCE_TYPE="cce";
    public static final String CCE2_TYPE="cce2";
    public static final String CCE_MONITORING_TYPE="cce_monitoring";
    public static final String CROP_INFO_TYPE="crop_info";
    public static final String AREA_TYPE="area";
    public static final String CROP_MONITORING_TYPE="crop_monitoring";
    public static final String LOCATION_INFO_TYPE="location_info";

    /**
     * Size labels are plain strings, and "*" is a literal character here, not multiplication.
     */
    public static final String size1="1*1";
    public static final String size2="5*5";
    public static final String size3="10*10";
    public static final String other="Other";

    public static final String PRINT_DATETIME_ALLOW="printDatetimeAllow";
    public static final String PRINT_LOCATION_ALLOW="printLocationAllow";
    public static final String PRINT_ZALVOZO_ALLOW="printZalvozoAllow";
    public static final String GID="GID";
    public static final String ONLY_XML="onlyXml";

    public static final String IMAGE_GPS_Tag="imgeGPSTag";

    public static final String LAST_NOTIFICATION="last_notification";
    public static final String NOTIFICATION_TITLE="notification_title";
    public static final String NOTITICATION_MESSAGE="notification_message";

    /**
     * The value is "STATUS". USER_STATUS below holds "USER" and USER holds lowercase "user", so
     * these are three distinct keys.
     */
    public static final String TASK_USER="STATUS";
    public static final String USER= "user";
    public static final String IS_MAP_VISIBLE="isMapVisisble";
    public static final String IS_EDITABLE="isEditable";
    public static final String USER_STATUS = "USER";

    public static final String LAST_LOCATION_TIME = "last_location_time";
    /**
     * Both timeouts hold the same value, 30000. The unit depends on the client call that reads
     * them.
     */
    public static final int TIME_OUT_CONNECTION=30000;
    public static final int TIME_OUT_SOCKET=30000;
    public static final String IS_APP_FIRST_LAUNCH = "isAppFirstLaunch";
    public static final String LAST_LOGIN_TIME = "lastLoginTime";
    public static final String LAST_ONLINE_AUTHENTICATION_TIME = "lastOnlineAuthenticationTime";

    public static final String UNIQUE_ID="uniqueID";

    //API

    public static final String USER_AUTHENTICATION_API = "https://api.example/SugiAPI/api/AuthUser?";
    /**
     * Unlike the authentication endpoint above, which ends in "?", this endpoint and the next one
     * take no appended query.
     */
    public static final String CLOSE_ACCOUNT_API = "https://api.example/SugiAPI/api/CloseAccount";
    public static final String SWITCH_DEVICE_API = "https://api.example/SugiAPI/api/ChangeDevice";
    /**
     * Uses a separate host and an explicit port, unlike the other endpoints.
     */
    public static final String UPLOAD_XML_API = "http://upload.example:8081/cmsapi/rest/uploadccedetails/xml";
    public static final String AGENCY_API = "http://data.example/SugiAPI/api/GetAgency";


    /**
     * Generic key names for type, form id, value and key entries.
     */
    public static final String TYPE="type";
    public static final String FORM_ID="formid";
    public static final String VALUE="value";
    public static final String KEY="key";

    /**
     * Each constant carries a fixed display string that getMessage returns. FILE_NOT_FOUND's text
     * begins with "is", so it reads as the tail of a sentence and needs a subject placed before
     * it.
     */
    public enum messageDetails{
        FILE_NOT_FOUND("is either not available or not accessible"),
        SYNC_SUCCESS("Sync Successfully"),
        UPLOAD_ERROR("Error in uploading!!"),
        SD_CARD_NOT_FOUND("SD Card is not accessible"),
        NO_INTERNET("No Internet connection available"),
        GPS_DISABLE("GPS is disabled in your device. Please enable it"),
        ATTENDANCDE_MARKED("Attendance marked"),
        DEVICE_REGISTERED("Device Registered"),
        ERROR("Error !!"),
        INTERNET("Connection TimeOut !!"),
        CONNECTION_TIME_OUT_MSG("Connection time out !!"),
        CONNECTION_STABLISHED("Connection stablished"),
        USER_AUTHENTICATED ("User Authenticated"),
        EXCEPTION("some Exception occur"),
        NO_UPDATE("No Update Available !!"),
        UPDATE_AVIALABLE("New Version of App available. Do you want to update it ?"),
        DOWNLOAD_FAILED("Downlaoding Failed"),
        USER_AUTHENTICATION_FAILURE ("User Authentication failure");
        private String message;
        private messageDetails(String message)
        {
            this.message=message;
        }

        public String getMessage()
        {
            return message;
        }
    }

    /**
     * Maps each credential to the parameter name that getName returns. The case of that name
     * varies: IMEI gives "IMEI" but IMEI2 gives "imei2". USER_NAME.name() is "USER_NAME" while
     * getName() is "USER", so use getName for the parameter name, not the enum's own name().
     */
    public enum userCredentials{
        USER_NAME("USER"),
        PASSWORD ("password"),
        IMEI("IMEI"),
        IMEI2("imei2"),
        VERSION_CODE ("ver"),
        TOKEN ("firebase_id");

        private String name;
        private userCredentials(String name)
        {
            this.name=name;
        }

        public String getName()
        {
            return name;
        }
    }

    /**
     * Mode of the signup step: state, district or taluka list, or registration.
     */
    public static enum Signup_Mode {
        STATE, DISTRICT, TALUKA, REGISTER
    }

}
