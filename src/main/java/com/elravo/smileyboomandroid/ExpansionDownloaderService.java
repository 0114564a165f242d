/*
 * Supplies the downloader service it extends with the licensing public key, the salt and the alarm
 * receiver class. The inherited DownloaderService reads them through these three overrides, and
 * each override returns a fixed value.
 */
package com.elravo.smileyboomandroid;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ExpansionDownloaderService extends DownloaderService {
	// here you should place your public key
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	
	// You should also modify this salt
	private static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5,
			6, 7, 8, 9, 10, 11,
			12, 13, 14, 15, 16, 17, 18, 19,
			20
    };

	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT() {

		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
        return ExpansionAlarmReceiver.class.getName();
	}
	
}
