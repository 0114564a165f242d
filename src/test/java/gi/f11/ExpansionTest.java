/*
 * Checks the expansion-file paths. Mounting an OBB from external storage reports to the engine
 * through the native log, once per successful mount and never for a missing file. The download
 * service is started at launch and again by the alarm receiver. It stops itself after logging that
 * the app is unlicensed.
 */
package gi.f11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.elravo.smileyboomandroid.ExpansionAlarmReceiver;
import com.elravo.smileyboomandroid.ExpansionDownloaderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;

public class ExpansionTest extends AppTestCase {
    @Test
    public void mountTellsTheEngine() throws Exception {
        // Mounted state is needed for the external storage directory to be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/main.obb");
        obb.getParentFile().mkdirs();
        assertTrue(obb.createNewFile());

        ExpansionHelper.mountObb("/Android/obb/main.obb");
        // The storage manager holds the listener weakly until the mount completes.
        for (WeakReference<Object> canary = new WeakReference<Object>(new Object()); canary.get() != null; ) {
            System.gc();
        }
        idle();
        assertEquals("mountedCallback\n", log("native"));
        assertTrue(new File(ExpansionHelper.getMountedObbPath("/Android/obb/main.obb")).isDirectory());
        // Mounting a file that is already mounted reports to the engine again.
        ExpansionHelper.mountObb("/Android/obb/main.obb");
        idle();
        assertEquals("mountedCallback\nmountedCallback\n", log("native"));
        assertTrue(log("app").contains("obb file mounted at"));
        // A missing file produces no callback.
        ExpansionHelper.mountObb("/Android/obb/missing.obb");
        idle();
        assertEquals("mountedCallback\nmountedCallback\n", log("native"));
    }

    @Test
    public void downloadStartsAndIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, ExpansionDownloaderService.class);
        // The first started service comes from NativeActivity.onCreate at launch; taking it off
        // the list lets the next check see the receiver's start.
        assertEquals(service.getComponent(), shadowOf(app).getNextStartedService().getComponent());
        new ExpansionAlarmReceiver().onReceive(app, new Intent());
        assertEquals(service.getComponent(), shadowOf(app).getNextStartedService().getComponent());

        // startCommand passes flags 0 and start id 1.
        ExpansionDownloaderService downloader = Robolectric.buildService(ExpansionDownloaderService.class, service).create().startCommand(0, 1).get();
        assertTrue(log("DownloaderService").contains("unlicensed: nothing downloaded"));
        assertTrue(shadowOf(downloader).isStoppedBySelf());
    }
}
