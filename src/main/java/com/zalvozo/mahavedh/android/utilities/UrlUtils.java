package com.zalvozo.mahavedh.android.utilities;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {
	/**
	 * Validate that the passed url string is valid.
	 * 
	 * @param urlString
	 * @return boolean success
	 */
	public static boolean isValidUrl(String urlString) {
		boolean isValid = false;

		try {
			new URL(urlString);
			isValid = true;
		} catch (MalformedURLException e) {
		}

		return isValid;
	}

}
