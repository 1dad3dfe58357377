/*
 * Stand-in for the push service's GoogleCloudMessaging, which no registry serves: the scope name
 * that InstanceID.getToken takes.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
