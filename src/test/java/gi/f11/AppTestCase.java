/*
 * Base class for the app's Robolectric tests. Before each test it resets two statics by reflection
 * and then starts NativeActivity, leaving controller and activity to subclasses. The static
 * helpers read the log for one tag, run the main looper's queued tasks and answer an activity
 * started for a result.
 */
package gi.f11;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Starts NativeActivity as Android does. The app's statics outlive a test in Robolectric, so
 * AndroidHelper and the analytics session flag are reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    ActivityController<NativeActivity> controller;
    NativeActivity activity;

    @Before
    public void startApp() throws Exception {
        // The reset comes before setup(), because setup runs onCreate, which calls
        // AndroidHelper.init and creates the analytics service.
        field(AndroidHelper.class, "_initialized").set(null, false);
        field(MarketingAnalyticsService.class, "newSession").set(null, true);
        // setup() runs create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(NativeActivity.class).setup();
        activity = controller.get();
    }

    static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The log lines under a tag, one per line. */
    static String log(String tag) {
        // Every message ends in a newline, so a tag with no lines yields "", which tests compare
        // against.
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    /**
     * Runs the tasks queued on the main looper, such as shown dialogs and mount results.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity that the app started last for a result. */
    void answer(int resultCode, Intent data) {
        // getNextStartedActivityForResult consumes the entry, so each answer replies to a
        // different request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
    }
}
