package com.zalvozo.mahavedh.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of the instances provider: the form instances saved on the phone.
 */
public final class InstanceProviderAPI {
    public static final String AUTHORITY = "com.zalvozo.mahavedh.android.provider.instances";

    private InstanceProviderAPI() {
    }

    public static final class InstanceColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/instances");

        public static final String DISPLAY_NAME = "displayName";
        public static final String JR_FORM_ID = "jrFormId";
        // "incomplete", "complete" or "submitted"
        public static final String STATUS = "status";

        private InstanceColumns() {
        }
    }
}
