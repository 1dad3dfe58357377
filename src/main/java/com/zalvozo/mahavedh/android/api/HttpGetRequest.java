package com.zalvozo.mahavedh.android.api;

import com.zalvozo.mahavedh.android.utils.Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/*
 * Sends a GET to the data API and returns the whole body, or null when the call fails
 */
class HttpGetRequest {

    static String execute(String stringUrl) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.TIME_OUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, Constants.TIME_OUT_SOCKET);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        client.setParams(httpParameters);
        String body;
        try {
            HttpResponse response = client.execute(new HttpGet(stringUrl));
            body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                body = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            body = null;
        }
        return body;
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
