/*
 * Asks the server for a one-time password tied to a user, form and mobile number, and returns the
 * first line of the reply or a time-out message when the request fails with an I/O error. The
 * single static method builds a fresh HTTP client with the timeouts from Constants, sends the four
 * values as an encoded GET query and shuts the client down in a finally block.
 */
package com.zalvozo.mahavedh.android.api;

import com.zalvozo.mahavedh.android.utils.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/*
 * This class is used to fetch the OTP from the server
 */
public class OTPVerificationAPI {

    public static String getOTP(String userName, String formId, String key, String mobileNumber) {

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        client.setParams(httpParameters);
        // The capacity of 1 is only a starting size; the list grows to hold all four pairs.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
        nameValuePairs.add(new BasicNameValuePair("user", userName));
        nameValuePairs.add(new BasicNameValuePair("formid", formId));
        nameValuePairs.add(new BasicNameValuePair("key", key));
        nameValuePairs.add(new BasicNameValuePair("value", mobileNumber));

        // Form-encodes names and values as UTF-8, so a space becomes + and an & inside a value is
        // escaped instead of splitting it into two parameters.
        String paramsString = URLEncodedUtils.format(nameValuePairs,
                "UTF-8");
        String stringUrl = "http://api.example/svc/api/GetOTP?" + paramsString;
        HttpGet httpGet = new HttpGet(stringUrl);
        HttpResponse response;
        String otpDetails;
        try {
            response = client.execute(httpGet);

            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            // Only the first line is kept; an empty body makes readLine return null, and that null
            // is what the method returns.
            otpDetails = reader.readLine();

        } catch (IOException e) {
            e.printStackTrace();
            otpDetails = Constants.messageDetails.CONNECTION_TIME_OUT_MSG.getMessage();
        } finally {
            // Runs on success and on failure, releasing the connections of a client that is
            // created anew for each call.
            client.getConnectionManager().shutdown();
        }
        return otpDetails;
    }
}
