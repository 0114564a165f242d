/*
 * Forwards Android lifecycle callbacks and game events (launch, level, tutorial, purchases, custom
 * events, Facebook login) to several analytics and advertising SDKs, mostly AppsFlyer, Flurry,
 * DevToDev, Chartboost, MobileAppTracker and the Facebook event logger. The SDKs are started in
 * onCreate, which sets created only if every initialization call succeeds. setEnabled sets a
 * second flag, and isEnabled requires both, so every handler does nothing until onCreate has
 * succeeded and setEnabled(true) has been called. Most handlers wrap their SDK calls in a try
 * block that logs the exception message, so a failing SDK call ends that handler without reaching
 * the caller.
 */
package gi.f11;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.devtodev.core.DevToDev;
import com.devtodev.core.data.consts.EndSessionEvent;
import com.devtodev.core.data.consts.SocialNetwork;
import com.devtodev.core.data.consts.StartSessionEvent;
import com.devtodev.core.data.consts.TutorialState;
import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;
import com.devtodev.core.utils.log.LogLevel;
import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.elravo.fzmobile.fzview.FzController;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MarketingAnalyticsService {
	private final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	private final String MAT_ADVERTISER_ID = "YOUR_MAT_ADVERTISER_ID";
	private final String MAT_CONVERSION_KEY = "YOUR_MAT_CONVERSION_KEY";
	private final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	private final String APPS_FLYER_KEY = "YOUR_APPSFLYER_KEY";
	private final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
	private final String CHARTBOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	private final String ADWORDS_CONVERSION_ID = "YOUR_ADWORDS_CONVERSION_ID";
	private final String ADWORDS_CONVERSION_LABEL = "YOUR_ADWORDS_CONVERSION_LABEL";
	/**
	 * Passed to the AdWords conversion reporter as a string, not as a number.
	 */
	private final String ADWORDS_CONVERSION_VALUE = "2.000000";
	private final String DEV2DEV_APP_ID = "YOUR_DEVTODEV_APP_ID";
	private final String DEV2DEV_APP_KEY = "YOUR_DEVTODEV_APP_KEY";
	
	
	private FzController fzController;
	private MobileAppTracker mobileAppTracker;
	private AppEventsLogger facebookLogger;
	
	private final String logTag = "marketinganalytics";
	/**
	 * Static, so the flag is shared by every instance in the process: the first enabled onStart
	 * reports a New DevToDev session and every later one reports Resumed.
	 */
	private static boolean newSession = true;
	/**
	 * Set only as the last step of onCreate's try block, so an exception from any SDK
	 * initialization leaves it false and keeps all handlers disabled.
	 */
	private boolean created = false;
	private boolean enabled = false;

	public MarketingAnalyticsService(NativeActivity activity) {
	}
	
	/**
	 * Looked up lazily on first use and cached in facebookLogger, so later calls reuse the same
	 * logger instead of walking the activity's helpers again.
	 */
	private AppEventsLogger getFacebookLogger() {
		if (facebookLogger == null) {
			facebookLogger = AndroidHelper.getActivity().getFbHelper().getUiLifecycleHelper().getAppEventsLogger();
		}
		
		return facebookLogger;
	}

	public void onCreate() {
		try {
			Log.d(logTag, "[MarketingAnalyticsService] on create");
			
			// Assigned before any SDK starts, so setDeviceID and the purchase and level handlers
			// can still reach fzController even if a later initialization step throws.
			fzController = AndroidHelper.getActivity().getFzController();
			
			// AppsFlyer
			AppsFlyerLib.setAppsFlyerKey(APPS_FLYER_KEY);
			AppsFlyerLib.sendTracking(AndroidHelper.getActivity());
			
			// AdWords
			AdWordsConversionReporter.reportWithConversionId(AndroidHelper
					.getActivity(), ADWORDS_CONVERSION_ID, ADWORDS_CONVERSION_LABEL,
					ADWORDS_CONVERSION_VALUE, true);
			
			// Dev2Dev
			DevToDev.init(AndroidHelper.getActivity(), DEV2DEV_APP_ID, DEV2DEV_APP_KEY);
			DevToDev.setLogLevel(LogLevel.Debug);
			
			// Chart Boost
			Chartboost.startWithAppId(AndroidHelper.getActivity(),
					CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);
			Chartboost.onCreate(AndroidHelper.getActivity());
			
			// MobileAppTracker
			MobileAppTracker.init(AndroidHelper.getActivity(), MAT_ADVERTISER_ID, MAT_CONVERSION_KEY);
			mobileAppTracker = MobileAppTracker.getInstance();
			
			// Fetch the advertising id off the main thread, falling back to the Android id
			new Thread(new Runnable() {
				public void run() {
					try {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AndroidHelper.getActivity().getApplicationContext());
						mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
					}
					catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | NullPointerException e) {
						mobileAppTracker.setAndroidId(Settings.Secure.getString(AndroidHelper.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
					}
				}
			}).start();
			
			created = true;
		}
		catch(Exception e) {
			Log.e(logTag, "Failed to init marketing sdks: " + e.getMessage());
		}
	}

	public void onStart() {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: on start");
	
				FlurryAgent.onStartSession(AndroidHelper.getActivity(),
						FLURRY_API_KEY);
	
				Chartboost.onStart(AndroidHelper.getActivity());
	
				// The old value is copied before the flag is cleared. Example: first call,
				// newSession is true, so isNewSession is true, the flag becomes false, and
				// DevToDev gets StartSessionEvent.New.
				boolean isNewSession = newSession;
				if (newSession)
					newSession = false;
	
				DevToDev
						.startSession(isNewSession ? StartSessionEvent.New : StartSessionEvent.Resumed);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onStart: " + e.getMessage());
			}
		}
	}

	/**
	 * Referral sources are registered before measureSession so the session measurement can include
	 * them. activateApp here is paired with deactivateApp in onPause.
	 */
	public void onResume() {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: on resume");
				mobileAppTracker.setReferralSources(AndroidHelper.getActivity());
				mobileAppTracker.measureSession();
				AppEventsLogger.activateApp(AndroidHelper.getActivity(), FACEBOOK_APP_ID);
				Chartboost.onResume(AndroidHelper.getActivity());
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onResume: " + e.getMessage());
			}
		}
	}

	/**
	 * These calls are not wrapped in a try block, so an exception from Chartboost or the Facebook
	 * logger propagates to the caller.
	 */
	public void onPause() {
		if (isEnabled()) {
			Log.d(logTag, "MarketingAnalyticsService: on pause");
			Chartboost.onPause(AndroidHelper.getActivity());
			AppEventsLogger.deactivateApp(AndroidHelper.getActivity(), FACEBOOK_APP_ID);
		}
	}

	public void onStop() {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: on stop");
	
				FlurryAgent.onEndSession(AndroidHelper.getActivity());
	
				Chartboost.onStop(AndroidHelper.getActivity());
	
				DevToDev.endSession(EndSessionEvent.Closed);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onStop: " + e.getMessage());
			}
		}
	}

	public void onDestroy() {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: on destroy");
	
				Chartboost.onDestroy(AndroidHelper.getActivity());
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onDestroy: " + e.getMessage());
			}
		}
	}

	/**
	 * Returns Chartboost's answer only when enabled and no exception occurs. When disabled, or
	 * when Chartboost throws, it returns false.
	 */
	public boolean onBackPressed() {
		if (isEnabled()) {
			Log.d(logTag, "MarketingAnalyticsService: on back pressed");
			try {
				return Chartboost.onBackPressed();
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onBackPressed: " + e.getMessage());
			}
		}
		return false;
	}
	
	public void onLaunch(boolean isFirstRun) {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: launched");
				// Flurry receives first_launch as the string "true" or "false", not as a boolean.
				Map<String, String> params = new HashMap<String, String>();
				if (isFirstRun) {
					params.put("first_launch", "true");
					Log.d(logTag, "MarketingAnalyticsService: first launched");
				}
				else {
					params.put("first_launch", "false");
					Log.d(logTag, "MarketingAnalyticsService: not first launched");
				}
				FlurryAgent.logEvent("app_launch", params);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onLaunch: " + e.getMessage());
			}
		}
	}
	

	public void onLevelAchieved(int levelId) {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: achived level "
						+ Integer.toString(levelId));
				// The player level is pushed to fzController only when onCreate obtained one. The
				// Flurry event and the Facebook event are still sent when it is null.
				if (fzController != null)
					fzController.setPlayerLevel(levelId);
	
				Map<String, String> params = new HashMap<String, String>();
				params.put("level_id", Integer.toString(levelId));
				FlurryAgent.logEvent("level_achieved", params);
				DevToDev.levelUp(levelId);
	
				// Facebook receives the level as an int in a Bundle, while Flurry receives it as a
				// decimal string in level_id.
				Bundle fb_params = new Bundle();
				fb_params.putInt(AppEventsConstants.EVENT_PARAM_LEVEL, levelId);
				getFacebookLogger().logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, fb_params);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onLevelAchieved: " + e.getMessage());
			}
		}
	}
	
	public void onTutorialCompleted() {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: tutorial completed");
				// The same "tutorial" name is sent to Flurry, AppsFlyer and MobileAppTracker.
				// AppsFlyer gets an empty event value.
				FlurryAgent.logEvent("tutorial");
				AppsFlyerLib.sendTrackingWithEvent(AndroidHelper.getActivity(), "tutorial", "");
				DevToDev.tutorialCompleted(TutorialState.Completed);
				mobileAppTracker.measureAction("tutorial");
				getFacebookLogger().logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onTutorialCompleted: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Mutates the caller's map by adding first_buy, so Flurry's purchase event also carries it.
	 * Expects the keys content_id, currency, price, num_items, id and content_type. A missing or
	 * non-numeric price makes a parse throw, which ends the method, but SDK calls made before that
	 * point have already been sent.
	 */
	public void onPurchase(boolean firstPurchase, Map<String, String> params) {	
		if (isEnabled()) {
			try {
				if (firstPurchase) {
					Log.d(logTag, "MarketingAnalyticsService: first purchase");
					AppsFlyerLib.sendTrackingWithEvent(AndroidHelper.getActivity(), "first_buy", "");
					mobileAppTracker.measureAction("first_buy");
					params.put("first_buy", "true");
				}
				else {
					Log.d(logTag, "MarketingAnalyticsService: not first purchase");
					params.put("first_buy", "false");
				}
				
				Log.d(logTag, "printing purchase parameters");
				printMap(params);
	
				// Example: price "0.99" and num_items "1" parse to 0.99 and 1.0. These parses run
				// only when fzController is set, so a bad value is caught earliest when it is
				// present.
				if (fzController != null)
					fzController.savePayment(params.get("content_id"),
							params.get("currency"),
							Double.parseDouble(params.get("price")), params.get("currency"), Double.parseDouble(params.get("num_items")));
	
				AppsFlyerLib
						.setCurrencyCode(params.get("currency"));
				AppsFlyerLib
						.sendTrackingWithEvent(AndroidHelper.getActivity(), "purchase",
								params.get("price"));
				FlurryAgent.logEvent("purchase", params);
				// DevToDev receives the price parsed as a float, while fzController and Facebook
				// receive it parsed as a double.
				DevToDev.realPayment(params.get("id"),
						Float.parseFloat(params.get("price")),
						params.get("content_id"), params.get("currency"));
				
				Bundle fb_params = new Bundle();
				fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.get("content_type"));
				fb_params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.get("content_id"));
				fb_params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, params.get("num_items"));
				
				// BigDecimal.valueOf(0.99) gives 0.99. Currency.getInstance throws on a code it
				// does not recognise, which is caught below after every other SDK has already been
				// called.
				getFacebookLogger().logPurchase(BigDecimal.valueOf(Double.parseDouble(params.get("price"))), 
						Currency.getInstance(params.get("currency")), 
						fb_params);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onPurchase: " + e.getMessage());
			}
		}
	}
	
	public void onIngamePurchase(Map<String, String> params) {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: ingame purchase");
				
				Log.d(logTag, "printing ingame purchase parameters");
				printMap(params);
				
				// amount must parse as an int: "3" works, but "1.5" throws NumberFormatException,
				// which is caught, and nothing reaches DevToDev.
				DevToDev.inGamePurchase(params.get("id"), 
						params.get("type"), 
						Integer.parseInt(params.get("amount")), 
						Float.parseFloat(params.get("price")), 
						params.get("currency"));
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onIngamePurchase: " + e.getMessage());
			}
		}
	}
	
	public void onCustomEvent(String eventName, CustomEventParams customEventParams) {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: custom event");
				
				Log.d(logTag, "printing custom event parameters");
				// Both the number and the string parameter maps are logged before the event is
				// sent unchanged to DevToDev.
				printCustomEventParams(customEventParams);
				
				DevToDev.customEvent(eventName, customEventParams);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onCustomEvent: " + e.getMessage());
			}
		}
	}
	
	/**
	 * Only writes a debug log. No SDK is notified.
	 */
	public void onBecameActive() {
		if (isEnabled()) {
			Log.d(logTag, "MarketingAnalyticsService: became active");
		}
	}

	public void onBecameInactive() {
		if (isEnabled()) {
			Log.d(logTag, "MarketingAnalyticsService: became inactive");
		}
	}
	
	public void onFacebookConnected(String facebookID) {
		if (isEnabled()) {
			try {
				Log.d(logTag, "MarketingAnalyticsService: on facebook connected");
				Map<String, String> params = new HashMap<String, String>();
				// Only Flurry receives the Facebook id. DevToDev is told just which social network
				// was connected.
				params.put("user_fb_id", facebookID);
				FlurryAgent.logEvent("facebook_connected", params);
				DevToDev.socialNetworkConnect(SocialNetwork.Facebook);
			}
			catch(Exception e) {
				Log.e(logTag, "Failed onFacebookConnected: " + e.getMessage());
			}
		}
	}
	
	/**
	 * fzController receives the id even while disabled, as long as onCreate has assigned it.
	 * AppsFlyer and DevToDev receive it only when isEnabled is true.
	 */
	public void setDeviceID(String playerID) {
		try {
			Log.d(logTag, "MarketingAnalyticsService: set device ID = "
					+ playerID);
	
			if (fzController != null)
				fzController.setSupportId(playerID);
	
			if (isEnabled()) {
				AppsFlyerLib.setAppUserId(playerID);
				DevToDev.setUserUdid(playerID);
			}
		}
		catch(Exception e) {
			Log.e(logTag, "Failed setDeviceId: " + e.getMessage());
		}
	}
	
	/**
	 * Only sets the flag and logs. Nothing is sent to the SDKs here, and the change takes effect
	 * on the next handler call.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		
		Log.d(logTag, "MarketingAnalyticsService: set enabled = " + (enabled ? "true" : "false"));
	}
	
	/**
	 * Logs each entry at debug level in the map's iteration order. For a HashMap that order is
	 * unspecified.
	 */
	private void printMap(Map<?, ?> map) {
		Iterator<?> it = map.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<?, ?> pair = (Map.Entry<?, ?>) it.next();
			Log.d(logTag, "entry : key = " + pair.getKey() + ", value = " + pair.getValue());
		}
	}
	
	private void printCustomEventParams(CustomEventParams params) {
		printMap(params.getNumberParams());
		printMap(params.getStringParams());
	}
	
	/**
	 * Both conditions are needed: created guards against SDKs that failed to start, and enabled is
	 * the switch set through setEnabled.
	 */
	private boolean isEnabled() {
		return created && enabled;
	}
}
