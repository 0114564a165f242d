package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for the Google Play Downloader Library's DownloaderService. Before any download it asks
 * Google Play's licence server which expansion files to fetch; that server is not here, and its
 * stand-in always refuses, so the service ends unlicensed and downloads nothing.
 */
public abstract class DownloaderService extends Service {
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isLicensed(getPackageName())) {
            Log.i("DownloaderService", "onStartCommand " + getPackageName() + " unlicensed: nothing downloaded");
        }
        // Stops at once without downloading, unlike the library's service, which fetches the
        // expansion files that the package is licensed for.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * The licence server's stand-in: it refuses every package.
     */
    private static boolean isLicensed(String packageName) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
