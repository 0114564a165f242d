package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Google Play Downloader Library's DownloaderClientMarshaller. No expansion file
 * was ever fetched here, so a download is always required and the service is started.
 */
public class DownloaderClientMarshaller {
    /**
     * Always starts the service, where the library first checks whether a download is needed.
     */
    public static void startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass) {
        Log.i("DownloaderClientMarshaller", "startDownloadServiceIfRequired " + serviceClass.getName());
        context.startService(new Intent(context, serviceClass));
    }
}
