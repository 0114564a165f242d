/*
 * No method keeps state or needs init first, so every call logs the same before or after init.
 */
package com.devtodev.core;

import android.content.Context;
import android.util.Log;

import com.devtodev.core.data.consts.EndSessionEvent;
import com.devtodev.core.data.consts.SocialNetwork;
import com.devtodev.core.data.consts.StartSessionEvent;
import com.devtodev.core.data.consts.TutorialState;
import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;
import com.devtodev.core.utils.log.LogLevel;

/**
 * Stand-in for the DevToDev analytics SDK: each call writes a log line under the tag "DevToDev";
 * nothing is sent anywhere.
 */
public class DevToDev {
    private static final String TAG = "DevToDev";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId + " " + appKey);
    }

    public static void setLogLevel(LogLevel logLevel) {
        Log.i(TAG, "setLogLevel " + logLevel);
    }

    public static void startSession(StartSessionEvent event) {
        Log.i(TAG, "startSession " + event);
    }

    public static void endSession(EndSessionEvent event) {
        Log.i(TAG, "endSession " + event);
    }

    public static void levelUp(int level) {
        Log.i(TAG, "levelUp " + level);
    }

    public static void tutorialCompleted(TutorialState state) {
        Log.i(TAG, "tutorialCompleted " + state);
    }

    public static void realPayment(String transactionId, float price, String productId, String currency) {
        Log.i(TAG, "realPayment " + transactionId + " " + price + " " + productId + " " + currency);
    }

    public static void inGamePurchase(String purchaseId, String purchaseType, int amount, float price, String currency) {
        Log.i(TAG, "inGamePurchase " + purchaseId + " " + purchaseType + " " + amount + " " + price + " " + currency);
    }

    public static void customEvent(String eventName, CustomEventParams params) {
        // A null params throws NullPointerException here, because its two getters are called to
        // build the log line.
        Log.i(TAG, "customEvent " + eventName + " " + params.getNumberParams() + " " + params.getStringParams());
    }

    public static void socialNetworkConnect(SocialNetwork socialNetwork) {
        Log.i(TAG, "socialNetworkConnect " + socialNetwork);
    }

    public static void setUserUdid(String udid) {
        Log.i(TAG, "setUserUdid " + udid);
    }
}
