package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: it hands the result of a tracked
 * native dialog to its callback, and gives the app's AppEventsLogger. Each call writes a log line
 * under the tag "UiLifecycleHelper".
 */
public class UiLifecycleHelper {
    private static final String TAG = "UiLifecycleHelper";
    private final AppEventsLogger appEventsLogger = new AppEventsLogger();
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        // The callback is dropped, so session changes never reach it from this helper.
        Log.i(TAG, "UiLifecycleHelper " + activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate " + savedInstanceState);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState " + outState);
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        Log.i(TAG, "trackPendingDialogCall " + pendingCall);
        this.pendingCall = pendingCall;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Only a tracked dialog's result is handled here, while the real helper first passes every
        // result to the active Session's onActivityResult.
        if (pendingCall == null || requestCode != pendingCall.getRequestCode()) {
            return;
        }
        FacebookDialog.PendingCall call = pendingCall;
        pendingCall = null;
        Bundle extras = (data != null) ? data.getExtras() : null;
        if (resultCode == Activity.RESULT_OK) {
            callback.onComplete(call, extras);
        } else {
            callback.onError(call, new FacebookException("share dialog ended with result " + resultCode), extras);
        }
    }

    public AppEventsLogger getAppEventsLogger() {
        return appEventsLogger;
    }
}
