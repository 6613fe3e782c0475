// Stand-in for Google Play services' GoogleCloudMessaging (the instance-id scope the app asks a token for).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
