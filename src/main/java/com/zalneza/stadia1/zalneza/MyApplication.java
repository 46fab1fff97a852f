package com.zalneza.stadia1.zalneza;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the analytics instance and the shared tracker, and stores the push registration id.
 */
public class MyApplication extends Application {

    private static GoogleAnalytics sAnalytics;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sAnalytics = GoogleAnalytics.getInstance(this);
    }

    public static GoogleAnalytics analytics() {
        return sAnalytics;
    }

    /**
     * Made on the first call, then the same tracker every time.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = sAnalytics.newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }

    /**
     * The id belongs to the install, not the user, so it is kept in the default preferences and
     * not in UserPreference's file, which log out clears. Empty until a registration succeeded.
     */
    public String getGCMRegId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("gcm_reg_id", "");
    }

    public void setGCMRegId(Context context, String regId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("gcm_reg_id", regId).commit();
    }
}
