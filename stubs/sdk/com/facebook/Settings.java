package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook Android SDK 3.x Settings: the call writes a log line under the tag
 * "Settings".
 */
public final class Settings {
    public static void setApplicationId(String applicationId) {
        Log.i("Settings", "setApplicationId " + applicationId);
    }
}
