/*
 * Hands the alarm's intent to DownloaderClientMarshaller together with
 * ExpansionDownloaderService's class, so the library decides whether to start that service again;
 * it is the same call NativeActivity makes at launch.
 */
package com.elravo.smileyboomandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * The download alarm of ExpansionDownloaderService: it starts the service again if a download is
 * still required.
 */
public class ExpansionAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ExpansionDownloaderService.class);
	}
}
