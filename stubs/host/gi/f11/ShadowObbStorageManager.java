package gi.f11;

import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's OBB mounting, which Robolectric lacks: mountObb mounts the file at a folder of its
 * own and, as the device does, later tells the listener MOUNTED on the main thread, holding the
 * listener only weakly until then; isObbMounted and getMountedObbPath answer for it.
 */
@Implements(StorageManager.class)
public class ShadowObbStorageManager extends ShadowStorageManager {
    private static final Map<String, String> mounted = new HashMap<String, String>();

    @Implementation
    protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener) {
        // The key is ignored and rawPath is never opened, so any path counts as mounted, whereas
        // the device reads the file as an OBB and rejects one it cannot read.
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "obb/" + new File(rawPath).getName());
        folder.mkdirs();
        mounted.put(rawPath, folder.getAbsolutePath());
        final WeakReference<OnObbStateChangeListener> held = new WeakReference<OnObbStateChangeListener>(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (held.get() != null) {
                held.get().onObbStateChange(rawPath, OnObbStateChangeListener.MOUNTED);
            }
        });
        return true;
    }

    @Implementation
    protected boolean isObbMounted(String rawPath) {
        return mounted.containsKey(rawPath);
    }

    @Implementation
    protected String getMountedObbPath(String rawPath) {
        return mounted.get(rawPath);
    }

    @Resetter
    public static void reset() {
        mounted.clear();
        ShadowStorageManager.reset();
    }
}
