package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the MobileAppTracker SDK: each call writes a log line under the tag
 * "MobileAppTracker"; nothing is sent anywhere.
 */
public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";
    private static MobileAppTracker instance;

    public static void init(Context context, String advertiserId, String conversionKey) {
        Log.i(TAG, "init " + advertiserId + " " + conversionKey);
        instance = new MobileAppTracker();
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void setGoogleAdvertisingId(String advertisingId, boolean isLimitAdTrackingEnabled) {
        Log.i(TAG, "setGoogleAdvertisingId " + advertisingId + " " + isLimitAdTrackingEnabled);
    }

    public void setAndroidId(String androidId) {
        Log.i(TAG, "setAndroidId " + androidId);
    }

    public void setReferralSources(Activity activity) {
        Log.i(TAG, "setReferralSources");
    }

    /**
     * Only logs; the SDK sends the session to its tracking servers.
     */
    public void measureSession() {
        Log.i(TAG, "measureSession");
    }

    public void measureAction(String eventName) {
        Log.i(TAG, "measureAction " + eventName);
    }
}
