/*
 * Keeps the application context in a static field from Application.onCreate onward, for code that
 * has no activity; the getter returns null before then.
 */
package com.elravo;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's Application. It keeps the application context for code that has no activity.
 */
public class SmileyBoomApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
