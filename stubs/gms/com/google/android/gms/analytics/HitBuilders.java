// Plain stand-in for Google Play services (com.google.android.gms.analytics.HitBuilders), which
// no registry serves. Only the screen view hit is built.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("&t", "screenview");
            return params;
        }
    }
}
