/*
 * Holds the permission name string used for the app's C2D_MESSAGE permission.
 */
package com.zalvozo.mahavedh.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalvozo.mahavedh.android.permission.C2D_MESSAGE";
    }
}
