/*
 * Sends user account requests (login, two forms of sign-up, device change and account closing) to
 * remote HTTP endpoints and returns the raw response text. Each method builds its own
 * DefaultHttpClient with the connection and socket timeouts from Constants and packs its arguments
 * into name/value pairs. It sends them either as a URL-encoded query on a GET or as a form body on
 * a POST, then shuts the client's connection manager down in a finally block. The methods share no
 * state, so they can be called in any order, and I/O failures come back as message strings from
 * Constants instead of exceptions.
 */
package com.zalvozo.mahavedh.android.api;

import android.content.Context;
import android.util.Log;

import com.zalvozo.mahavedh.android.entities.UserInfoBean;
import com.zalvozo.mahavedh.android.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/*
 * This class is used to call api related to user
 */
public class UserAuthenticationApi {

    public static String userAuthentication(String userName, String password, String imeiNo1, String imeiNo2,
                                            String versionCode, String token, Context context) {

        // Logs the user name, both IMEIs, the version code and the token under the tag USER; the
        // last three are joined with no spaces between them.
        Log.i("USER", userName + " " + imeiNo1 + " " + imeiNo2 + versionCode + token + " ");

        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);

        DefaultHttpClient client = new DefaultHttpClient(httpParameters);

        client.setParams(httpParameters);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

        // Field names are taken from Constants.userCredentials through getName, so changing a key
        // there changes what this request sends.
        nameValuePairs.add(new BasicNameValuePair(Constants.userCredentials.USER_NAME.getName(), userName));
        nameValuePairs.add(new BasicNameValuePair(Constants.userCredentials.PASSWORD.getName(), password));
        nameValuePairs.add(new BasicNameValuePair(Constants.userCredentials.IMEI.getName(), imeiNo1));
        nameValuePairs.add(new BasicNameValuePair(Constants.userCredentials.IMEI2.getName(), imeiNo2));
        // versionCode is already a String; String.valueOf only turns null into the text "null".
        nameValuePairs.add(new BasicNameValuePair(Constants.userCredentials.VERSION_CODE.getName(), String.valueOf(versionCode)));
        nameValuePairs.add(new BasicNameValuePair(Constants.userCredentials.TOKEN.getName(), token));

        // The password goes in the body of a POST over HTTPS, never in the URL.
        HttpPost httpPost = new HttpPost("https://api.example/svc/api/AuthUser");
        HttpResponse response;
        String userAuthDetails;
        try {

            // Building the form entity can throw UnsupportedEncodingException, which is an
            // IOException, so it sits inside the try and falls into the time-out branch below.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            response = client.execute(httpPost);

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder total = new StringBuilder();
            String line;
            // Reads the whole body and appends a newline after every line, so a reply of "OK" then
            // "42" comes back as "OK\n42\n" with the trailing newline; an empty body yields the
            // empty string.
            while ((line = reader.readLine()) != null) {
                total.append(line + "\n");
            }
            userAuthDetails = total.toString();

        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O error, including a connect or read time-out, becomes the fixed time-out
            // message; runtime exceptions are not caught here and reach the caller.
            userAuthDetails = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return userAuthDetails;
    }

    /**
     * Sign-up from individual fields: sends the mobile number, names, location IDs, IMEIs, model
     * and Android version as a GET query and returns only the first line of the reply.
     */
    public static String userRegisteration(String mobileNo, String name, String fatherName,
                                           String stateID, String districtID,
                                           String talukaID, String primaryImei, String secondaryImei, String phoneModel,
                                           String androidVersion) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        client.setParams(httpParameters);

        String registrationDetails;
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

            nameValuePairs.add(new BasicNameValuePair("mobile", mobileNo));
            nameValuePairs.add(new BasicNameValuePair("name", name));
            nameValuePairs.add(new BasicNameValuePair("fname", fatherName));
            nameValuePairs.add(new BasicNameValuePair("state", stateID));
            nameValuePairs.add(new BasicNameValuePair("district", districtID));
            nameValuePairs.add(new BasicNameValuePair("tehsil", talukaID));
            nameValuePairs.add(new BasicNameValuePair("imei1", primaryImei));
            nameValuePairs.add(new BasicNameValuePair("imei2", secondaryImei));
            nameValuePairs.add(new BasicNameValuePair("model", phoneModel));
            nameValuePairs.add(new BasicNameValuePair("version", androidVersion));

            // UTF-8 form encoding turns spaces in names into + and escapes characters such as &,
            // so each value stays a single parameter.
            String paramsString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
            String stringUrl = "https://api.example/svc/api/UserSignUp?" + paramsString;

            HttpGet httpGet = new HttpGet(stringUrl);
            HttpResponse response = client.execute(httpGet);

            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            // Keeps just the first line; if the body is empty, readLine returns null and the
            // method returns null.
            registrationDetails = rd.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            registrationDetails = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return registrationDetails;
    }

    /**
     * Sign-up from a UserInfoBean: posts all seventeen bean fields, including the password and the
     * Firebase ID, as a form and returns the last line of the reply.
     */
    public static String userRegisteration(UserInfoBean loginInfo) {

        // Starts empty, so a reply with no lines returns "" rather than null.
        String result = "";

        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);
        DefaultHttpClient httpClient;
        httpClient = new DefaultHttpClient(httpParameters);
        httpClient.setParams(httpParameters);

        try {
            // A null loginInfo throws NullPointerException at the first getter, and that exception
            // is handled by the generic catch below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("agency", loginInfo.getAgency()));
            nameValuePairs.add(new BasicNameValuePair("state", loginInfo.getState()));
            nameValuePairs.add(new BasicNameValuePair("district", loginInfo.getDistrict()));
            nameValuePairs.add(new BasicNameValuePair("tehsil", loginInfo.getTehsil()));
            nameValuePairs.add(new BasicNameValuePair("first_name", loginInfo.getFirst_name()));
            nameValuePairs.add(new BasicNameValuePair("last_name", loginInfo.getLast_name()));
            nameValuePairs.add(new BasicNameValuePair("mobile", loginInfo.getMobile()));
            nameValuePairs.add(new BasicNameValuePair("address", loginInfo.getAddress()));
            nameValuePairs.add(new BasicNameValuePair("email", loginInfo.getEmail()));
            nameValuePairs.add(new BasicNameValuePair("designation", loginInfo.getDesignation()));
            nameValuePairs.add(new BasicNameValuePair("imei", loginInfo.getImei()));
            nameValuePairs.add(new BasicNameValuePair("imei2", loginInfo.getImei2()));
            nameValuePairs.add(new BasicNameValuePair("password", loginInfo.getPassword()));
            nameValuePairs.add(new BasicNameValuePair("android_version", loginInfo.getAndroid_version()));
            nameValuePairs.add(new BasicNameValuePair("app_version", loginInfo.getApp_version()));
            nameValuePairs.add(new BasicNameValuePair("firebase_id", loginInfo.getFirebase_id()));
            nameValuePairs.add(new BasicNameValuePair("phone_model", loginInfo.getPhone_model()));
            String stringUrl = "https://api.example/svc/api/UserSignUp";
            HttpPost httpPost = new HttpPost(stringUrl);
            // The password goes in the body of a POST over HTTPS, never in the URL.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // Only the URL is printed; the form fields, which include the password, are not.
            System.out.println("USER REGISTRATION " + stringUrl);
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            // Each line overwrites result, so only the last line is kept; for a reply of "header"
            // then "SUCCESS" the method returns "SUCCESS".
            while ((line = rd.readLine()) != null) {
                System.out.println(line);
                result = line;
            }
        } catch (IOException e) {
            // I/O errors and IllegalStateException map to the time-out message, and
            // IllegalArgumentException, which HttpPost throws for a malformed URL, maps to the
            // generic exception message.
            result = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } catch (IllegalArgumentException e1) {
            result = Constants.messageDetails.EXCEPTION.getMessage();
        } catch (IllegalStateException e) {
            result = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } catch (Exception e) {
            // This clause must stay after the narrower catches, because Java rejects a catch
            // clause made unreachable by an earlier Exception clause. Unlike the other methods, it
            // returns the exception's own message, which can be null.
            result = e.getMessage();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // Prints the final result, whether it is a reply line or a failure message.
        System.out.println("User Registration: " + result);
        return result;
    }

    /**
     * Moves an account to a new device: posts the credentials, mobile number, both IMEIs, reason,
     * model and versions to the device-change endpoint and returns the last reply line.
     */
    public static String switchDevice(String userName, String password, String mobileNo, String imei1,
                                      String imei2, String changeReason, String phoneModel, String appVersion,
                                      String androidVersion) {

        String result = "";

        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);
        DefaultHttpClient httpClient;
        httpClient = new DefaultHttpClient(httpParameters);
        httpClient.setParams(httpParameters);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // Keys here are upper case except password, unlike the lower-case keys used by the
            // sign-up calls.
            nameValuePairs.add(new BasicNameValuePair("USER", userName));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("MOBILE", mobileNo));
            nameValuePairs.add(new BasicNameValuePair("IMEI1", imei1));
            nameValuePairs.add(new BasicNameValuePair("IMEI2", imei2));
            nameValuePairs.add(new BasicNameValuePair("REASON", changeReason));
            nameValuePairs.add(new BasicNameValuePair("PHONEMODEL", phoneModel));
            nameValuePairs.add(new BasicNameValuePair("APP_VERSION", appVersion));
            nameValuePairs.add(new BasicNameValuePair("ANDROID_VERSION", androidVersion));

            // The password goes in the body of a POST over HTTPS, never in the URL.
            HttpPost httpPost = new HttpPost("https://api.example/svc/api/ChangeDevice");
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            // Only the last line is kept; an empty body leaves the result as the empty string.
            while ((line = rd.readLine()) != null) {
                System.out.println(line);
                result = line;
            }
        } catch (IOException e) {
            // Same mapping as bean sign-up, except that any other exception yields the generic
            // exception message rather than e.getMessage().
            result = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } catch (IllegalArgumentException e1) {
            result = Constants.messageDetails.EXCEPTION.getMessage();
        } catch (IllegalStateException e) {
            result = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } catch (Exception e) {
            result = Constants.messageDetails.EXCEPTION.getMessage();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Closes the account for a user and device pair: sends the user, IMEIs, reason, model and
     * versions as a GET query with no password, and returns the last reply line.
     */
    public static String closeAccount(String userName, String imei1, String imei2, String closingReason,
                                      String phoneModel, String appVersion, String androidVersion) {
        String result = "";

        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);
        DefaultHttpClient httpClient;
        httpClient = new DefaultHttpClient(httpParameters);
        httpClient.setParams(httpParameters);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("USER", userName));
            nameValuePairs.add(new BasicNameValuePair("IMEI1", imei1));
            nameValuePairs.add(new BasicNameValuePair("IMEI2", imei2));
            nameValuePairs.add(new BasicNameValuePair("REASON", closingReason));
            nameValuePairs.add(new BasicNameValuePair("PHONEMODEL", phoneModel));
            nameValuePairs.add(new BasicNameValuePair("APP_VERSION", appVersion));
            nameValuePairs.add(new BasicNameValuePair("ANDROID_VERSION", androidVersion));

            // Values are UTF-8 form-encoded into the query, so a reason containing spaces or &
            // stays a single REASON parameter.
            String paramsString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
            String stringUrl = "https://api.example/svc/api/CloseAccount?" + paramsString;
            HttpGet httpGet = new HttpGet(stringUrl);
            HttpResponse response = httpClient.execute(httpGet);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line = "";
            while ((line = rd.readLine()) != null) {
                System.out.println(line);
                // Each line replaces the previous one, so a multi-line reply returns only its last
                // line and an empty reply returns "".
                result = line;
            }
        } catch (IOException e) {
            result = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } catch (IllegalArgumentException e1) {
            result = Constants.messageDetails.EXCEPTION.getMessage();
        } catch (IllegalStateException e) {
            result = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } catch (Exception e) {
            result = Constants.messageDetails.EXCEPTION.getMessage();
        } finally {
            // Frees the connections of this one-off client on every path out of the try.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

}
