/*
 * Robolectric runs these static methods in place of FacebookHelper's during tests, so each
 * errorCode only reaches the log.
 */
package gi.f11;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native engine's part: FacebookHelper's JNI callbacks, each writing its name and code under
 * the log tag "native".
 */
@Implements(FacebookHelper.class)
public class ShadowNativeCallbacks {
    @Implementation
    protected static void facebookLoginCompleteCallback(int errorCode) {
        Log.i("native", "facebookLoginCompleteCallback " + errorCode);
    }

    @Implementation
    protected static void facebookShareCompleteCallback(int errorCode) {
        Log.i("native", "facebookShareCompleteCallback " + errorCode);
    }

    @Implementation
    protected static void facebookSendRequestCallback(int errorCode) {
        Log.i("native", "facebookSendRequestCallback " + errorCode);
    }

    @Implementation
    protected static void facebookRequestWritePermissionsCallback(int errorCode) {
        Log.i("native", "facebookRequestWritePermissionsCallback " + errorCode);
    }
}
