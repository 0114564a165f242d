package gi.f11;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native engine's part: ExpansionHelper's JNI callback, a log line under the tag "native".
 */
@Implements(ExpansionHelper.class)
public class ShadowExpansionCallback {
    @Implementation
    protected static void mountedCallback() {
        Log.i("native", "mountedCallback");
    }
}
