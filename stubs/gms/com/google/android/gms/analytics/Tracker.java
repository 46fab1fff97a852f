// Plain stand-in for Google Play services (com.google.android.gms.analytics.Tracker), which no
// registry serves. A sent hit is recorded in the log with the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(GoogleAnalytics.TAG, trackingId + " " + params.get("&t") + ": " + screenName);
    }
}
