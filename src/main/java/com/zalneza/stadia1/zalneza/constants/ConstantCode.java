/*
 * Holds app-wide constants and mutable static settings: fixed intent keys, service base addresses,
 * image sizes picked from the screen width, and helpers that check connectivity and give a
 * day-of-month suffix. The size fields stay 0 until setImageSize runs, and every reader shares the
 * same static values.
 */
package com.zalneza.stadia1.zalneza.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

public class ConstantCode {

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String PACKAGE_NAME =
            "com.zalneza.stadia1";
    /**
     * Intent keys are prefixed with the package name so they do not collide with extras from other
     * apps.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME +
            ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME +
            ".LOCATION_DATA_EXTRA";

    public static String WEBVIEWURL = "";
    public static String Base_Url = "https://api.sportsapp.example/";
    public static String Country_Url = "http://ip-api.com/";
    public static String EmailCheck_Url = "http://apilayer.net/";
    public static String Register = "/api-token-auth/";

    public static String sCurrentClass = "";

    public static int DeviceVersion = 0; // screen width bucket: 0 (narrowest) to 4 (1080px and wider)
    public static int LIST_IMAGE_WIDTH = 0;
    public static int LIST_IMAGE_HEIGHT = 0;
    public static int DETAIL_IMAGE_WIDTH = 0;
    public static int DETAIL_IMAGE_HEIGHT = 0;
    public static int DETAIL_CIRCLEIMAGE_WIDTH = 0;
    public static int DETAIL_CIRCLEIMAGE_HEIGHT = 0;

    /**
     * Buckets the default display's pixel width at 1080, 720, 600 and 480 and writes fixed sizes
     * for that bucket. For example, an 800-pixel-wide screen passes 720 but not 1080, which gives
     * list images of 140 by 142 and DeviceVersion 3.
     */
    public static void setImageSize(Context mContext){

        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display.getWidth() >= 1080) {
            LIST_IMAGE_WIDTH =266;
            LIST_IMAGE_HEIGHT = 265;
            DETAIL_IMAGE_WIDTH =898;
            DETAIL_IMAGE_HEIGHT = 505;
            DETAIL_CIRCLEIMAGE_WIDTH = 335;
            DETAIL_CIRCLEIMAGE_HEIGHT = 353;
            DeviceVersion = 4;
        } else if (display.getWidth() >= 720) {
            LIST_IMAGE_WIDTH = 140;
            LIST_IMAGE_HEIGHT = 142;
            DETAIL_IMAGE_WIDTH = 599;
            DETAIL_IMAGE_HEIGHT = 338;
            DETAIL_CIRCLEIMAGE_WIDTH = 231;
            DETAIL_CIRCLEIMAGE_HEIGHT = 236;
            DeviceVersion = 3;
        } else if (display.getWidth() >= 600) {
            // The 600 bucket uses larger list images than the 720 bucket while sharing its detail
            // sizes.
            LIST_IMAGE_WIDTH = 178;
            LIST_IMAGE_HEIGHT = 177;
            DETAIL_IMAGE_WIDTH = 599;
            DETAIL_IMAGE_HEIGHT = 338;
            DETAIL_CIRCLEIMAGE_WIDTH = 231;
            DETAIL_CIRCLEIMAGE_HEIGHT = 236;
            DeviceVersion = 2;
        } else if (display.getWidth() >= 480) {
            LIST_IMAGE_WIDTH = 119;
            LIST_IMAGE_HEIGHT = 118;
            DETAIL_IMAGE_WIDTH = 428;
            DETAIL_IMAGE_HEIGHT = 264;
            DETAIL_CIRCLEIMAGE_WIDTH = 155;
            DETAIL_CIRCLEIMAGE_HEIGHT = 159;
            DeviceVersion = 1;
        } else {
            // Below 480 the sizes match the 480 bucket; only DeviceVersion differs.
            LIST_IMAGE_WIDTH = 119;
            LIST_IMAGE_HEIGHT = 118;
            DETAIL_IMAGE_WIDTH = 428;
            DETAIL_IMAGE_HEIGHT = 264;
            DETAIL_CIRCLEIMAGE_WIDTH = 155;
            DETAIL_CIRCLEIMAGE_HEIGHT = 159;
            DeviceVersion = 0;
        }
    }


    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as available; no active network gives
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Runs one ping to a public host and blocks until it exits. Exit code 0 means a reply came
     * back, and any exception, including interruption, yields false.
     */
    public static boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 1 www.google.com");
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (Exception e) {e.printStackTrace(); }
        return false;
    }

    public static boolean updateAvailable = false;


    /**
     * Picks the English ordinal suffix for a day of month, for example 22 gives nd and 12 gives
     * th, because only 1, 21, 31, 2, 22, 3 and 23 are special-cased.
     */
    public static String getEndName(int date){
        if (date == 1 || date==21 || date==31 ) {
            return "st";
        } else if (date == 3 || date == 23) {
            return "rd";
        } else if (date == 2 || date == 22) {
            return "nd";
        } else {
            return "th";
        }
    }

}
