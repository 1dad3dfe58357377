/*
 * Runs a managed query over all forms, ordered by display name and then by descending version, and
 * returns the given form name as is. The query result plays no part in the returned value.
 */
package com.zalvozo.mahavedh.android.spatial;

import android.app.ListActivity;
import android.database.Cursor;

import com.zalvozo.mahavedh.android.provider.FormsProviderAPI;

public class XmlGeopointHelper extends ListActivity {

    public String getGeopointDBField(String form_name) {
        String displayName = FormsProviderAPI.FormsColumns.DISPLAY_NAME;
        String jrVersion = FormsProviderAPI.FormsColumns.JR_VERSION;
        String sortOrder = displayName + " ASC, " + jrVersion + " DESC";
        // managedQuery ties the cursor's lifecycle to this activity.
        Cursor formsCursor = managedQuery(FormsProviderAPI.FormsColumns.CONTENT_URI, null, 
                null, null, sortOrder);
        return form_name;

    }
}
