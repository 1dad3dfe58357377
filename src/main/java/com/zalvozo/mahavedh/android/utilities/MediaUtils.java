package com.zalvozo.mahavedh.android.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class MediaUtils {

	/**
	 * The file path behind a picked picture: the path of a file Uri, or the given column of a
	 * content Uri. Null when the content Uri has no row.
	 */
	public static String getPathFromUri(Context ctxt, Uri uri, String pathKey) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor c = ctxt.getContentResolver().query(uri, new String[] { pathKey }, null, null, null);
		try {
			return c != null && c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(pathKey)) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
