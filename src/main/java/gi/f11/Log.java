/*
 * Classes in gi.f11 that don't import android.util.Log resolve Log to this class.
 */
package gi.f11;

/**
 * One-argument debug logging under a fixed tag, as FacebookHelper calls it.
 */
class Log {
    private static final String TAG = "FacebookHelper";

    static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
