// Plain stand-in for Google Play services (com.google.android.gms.gcm.GoogleCloudMessaging),
// which no registry serves. Only the scope constant the app passes to InstanceID.getToken.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
