/*
 * Checks that MarketingAnalyticsService keeps the analytics SDKs silent until it is enabled, and
 * then sends lifecycle, level, purchase and other game events to each of them. It does this by
 * reading the Robolectric log under each SDK's tag. Before every test a Facebook app id is set and
 * the log is cleared, so only lines that the test itself causes are checked.
 */
package gi.f11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTest extends AppTestCase {
    private MarketingAnalyticsService analytics;

    @Before
    public void setAppId() {
        activity.getFbHelper().setAppId("42");
        analytics = activity.getMarketingAnalyticsService();
        // Drops the lines that activity start-up logged in AppTestCase.
        ShadowLog.clear();
    }

    /**
     * Each expected line only has to be a substring of the tag's joined log, so order and extra
     * lines are ignored.
     */
    private static void assertLogged(String tag, String... lines) {
        for (String line : lines) {
            assertTrue(tag + " lacks " + line, log(tag).contains(line));
        }
    }

    @Test
    public void disabledReachesOnlyTheController() {
        // While disabled, even a full lifecycle cycle, a level and a device id reach no SDK tag;
        // an empty concatenation proves all five logged nothing, yet FzController still gets the
        // device id.
        controller.pause().stop().start().resume();
        analytics.onLevelAchieved(3);
        analytics.setDeviceID("d1");
        assertEquals("", log("FlurryAgent") + log("DevToDev") + log("Chartboost") + log("AppsFlyerLib") + log("AppEventsLogger"));
        assertLogged("FzController", "setSupportId d1");

        // Once enabled, the same device-id call also reaches AppsFlyer and DevToDev.
        analytics.setEnabled(true);
        analytics.setDeviceID("d2");
        assertLogged("AppsFlyerLib", "setAppUserId d2");
        assertLogged("DevToDev", "setUserUdid d2");
        // Returning false leaves the back press to the activity, after Chartboost has seen it.
        assertTrue(analytics.onBackPressed() == false);
        assertLogged("Chartboost", "onBackPressed");
    }

    @Test
    public void sessionsStartNewThenResumed() {
        analytics.setEnabled(true);
        controller.pause().stop();
        // AppTestCase reset newSession, so the first stop ends a Closed session and the first
        // restart starts a New one; after the log is cleared, the next start reports Resumed.
        assertLogged("DevToDev", "endSession Closed");
        assertLogged("FlurryAgent", "onEndSession");
        controller.start().resume();
        assertLogged("DevToDev", "startSession New");
        assertLogged("FlurryAgent", "onStartSession");
        assertLogged("MobileAppTracker", "measureSession");
        assertLogged("AppEventsLogger", "activateApp");
        ShadowLog.clear();
        controller.pause().stop().start();
        assertLogged("DevToDev", "startSession Resumed");
    }

    @Test
    public void levelReachesEverySdk() {
        analytics.setEnabled(true);
        analytics.onLevelAchieved(7);
        assertLogged("FzController", "setPlayerLevel 7");
        assertLogged("FlurryAgent", "logEvent level_achieved {level_id=7}");
        assertLogged("DevToDev", "levelUp 7");
        assertLogged("AppEventsLogger", "logEvent fb_mobile_level_achieved Bundle[{fb_level=7}]");
    }

    @Test
    public void purchaseReachesEverySdk() {
        analytics.setEnabled(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "t1");
        params.put("content_id", "gems");
        params.put("content_type", "pack");
        params.put("currency", "USD");
        params.put("price", "1.99");
        params.put("num_items", "3");
        analytics.onPurchase(true, params);
        // onPurchase writes first_buy into the caller's own map.
        assertEquals("true", params.get("first_buy"));
        assertLogged("AppsFlyerLib", "sendTrackingWithEvent first_buy", "setCurrencyCode USD", "sendTrackingWithEvent purchase 1.99");
        assertLogged("MobileAppTracker", "measureAction first_buy");
        // FzController gets num_items as a double, so "3" shows as 3.0.
        assertLogged("FzController", "savePayment gems USD 1.99 USD 3.0");
        assertLogged("FlurryAgent", "logEvent purchase", "price=1.99");
        assertLogged("DevToDev", "realPayment t1 1.99 gems USD");
        assertLogged("AppEventsLogger", "logPurchase 1.99 USD", "fb_content_id=gems", "fb_num_items=3");

        ShadowLog.clear();
        // With an unparseable price the first_buy events still go out, but the failure is logged
        // and none of the price-based SDKs gets a line.
        params.put("price", "free");
        analytics.onPurchase(true, params);
        assertLogged("AppsFlyerLib", "sendTrackingWithEvent first_buy");
        assertLogged("MobileAppTracker", "measureAction first_buy");
        assertLogged("marketinganalytics", "Failed onPurchase");
        assertEquals("", log("FzController") + log("FlurryAgent") + log("DevToDev") + log("AppEventsLogger"));
    }

    @Test
    public void otherEventsReachTheirSdks() {
        analytics.setEnabled(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "sword");
        params.put("type", "weapon");
        params.put("amount", "2");
        params.put("price", "50");
        params.put("currency", "coins");
        analytics.onIngamePurchase(params);
        // amount stays an integer while price is parsed to 50.0.
        assertLogged("DevToDev", "inGamePurchase sword weapon 2 50.0 coins");

        CustomEventParams custom = new CustomEventParams();
        custom.putDouble("score", 120);
        custom.putString("mode", "hard");
        analytics.onCustomEvent("round", custom);
        // Double and string parameters are logged as two separate maps.
        assertLogged("DevToDev", "customEvent round {score=120.0} {mode=hard}");

        analytics.onFacebookConnected("fb9");
        assertLogged("FlurryAgent", "logEvent facebook_connected {user_fb_id=fb9}");
        assertLogged("DevToDev", "socialNetworkConnect Facebook");

        analytics.onTutorialCompleted();
        assertLogged("FlurryAgent", "logEvent tutorial");
        assertLogged("AppsFlyerLib", "sendTrackingWithEvent tutorial");
        assertLogged("DevToDev", "tutorialCompleted Completed");
        assertLogged("MobileAppTracker", "measureAction tutorial");
        assertLogged("AppEventsLogger", "logEvent fb_mobile_tutorial_completion");

        analytics.onBecameActive();
        analytics.onBecameInactive();
        // Active and inactive changes only reach the service's own log tag.
        assertLogged("marketinganalytics", "became active", "became inactive");
    }
}
