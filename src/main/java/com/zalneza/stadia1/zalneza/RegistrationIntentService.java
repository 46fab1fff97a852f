/*
 * Fetches a messaging registration token on the IntentService worker thread, stores it through the
 * application object, and then broadcasts a display message saying whether registration succeeded.
 */
package com.zalneza.stadia1.zalneza;

import android.app.IntentService;
import android.content.Intent;
import com.zalneza.stadia1.R;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String tag = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(tag);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // In the (unlikely) event that multiple refresh operations occur simultaneously,
            // ensure that they are processed sequentially.
            synchronized (tag) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.d(tag, "GCM Registration Token received");
                ((MyApplication)getApplicationContext()).setGCMRegId(this,token);
                }
        } catch (Exception e) {
            // On any failure an empty id is stored, which the broadcast below treats as not
            // registered.
            Log.d(tag, "Failed to complete token refresh", e);
            ((MyApplication)getApplicationContext()).setGCMRegId(this,"");
        }
        // Notify listeners that registration has finished.
        Intent registrationComplete = new Intent("com.zalneza.stadia1.DISPLAY_MESSAGE");
        // The extra is the registered string when a non-empty id was stored and empty otherwise,
        // so receivers can test it to learn the outcome.
        registrationComplete.putExtra("message", ((MyApplication) getApplicationContext()).getGCMRegId(this).isEmpty() ? "" : getString(R.string.gcm_registered));
        sendBroadcast(registrationComplete);
    }

}
