/*
 * Robolectric tests of the app's start-up wiring. After launch, the activity and the application
 * are what AndroidHelper and SmileyBoomApplication hand out, the Facebook helper and FzController
 * exist, and the marketing and tracking logs show their start-up lines. The tests then check that
 * an alert raised off the main thread shows its texts, that the device's storage path and locale
 * come through, and that a support id is both kept by AndroidHelper and passed on to FzController.
 */
package gi.f11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.elravo.SmileyBoomApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestCase {
    @Test
    public void startJoinsEveryPart() throws Exception {
        assertSame(activity, AndroidHelper.getActivity());
        assertSame(RuntimeEnvironment.getApplication(), SmileyBoomApplication.getAppContext());
        assertNotNull(activity.getFbHelper());
        assertNotNull(activity.getFzController());
        assertTrue(log("marketinganalytics").contains("on create"));
        // Without Play services the advertising id falls back to the Android id, off the main thread.
        for (int i = 0; i < 100 && !log("MobileAppTracker").contains("setAndroidId"); i++) {
            Thread.sleep(10);
        }
        assertTrue(log("MobileAppTracker").contains("setAndroidId"));
        // recreate makes a new activity instance, so AndroidHelper must then hand out that new one
        // rather than the first.
        controller.recreate();
        assertSame(controller.get(), AndroidHelper.getActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void alertFromAnotherThreadShowsItsTexts() throws Exception {
        Thread engine = new Thread(() -> AndroidHelper.alert("Title", "Message", "Close"));
        engine.start();
        engine.join();
        // The alert was asked for off the main thread, so the main looper is idled before the
        // latest dialog is read.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void deviceFacts() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), AndroidHelper.getExternalStorageDirectory());
        assertEquals("pt", AndroidHelper.getCurrentLocale());
    }

    @Test
    public void supportIdReachesTheController() {
        AndroidHelper.setSupportId("abc");
        assertEquals("abc", AndroidHelper.getSupportId());
        assertTrue(log("FzController").contains("setSupportId abc\n"));
    }
}
