package com.zalvozo.mahavedh.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of the forms on the phone.
 */
public final class FormsProviderAPI {
    public static final String AUTHORITY = "com.zalvozo.mahavedh.android.provider.forms";

    private FormsProviderAPI() {
    }

    public static final class FormsColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/forms");

        public static final String DISPLAY_NAME = "displayName";
        public static final String JR_VERSION = "jrVersion";

        private FormsColumns() {
        }
    }
}
