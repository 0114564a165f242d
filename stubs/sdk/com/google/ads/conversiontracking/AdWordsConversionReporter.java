package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AdWords conversion tracking: each call writes a log line under the tag
 * "AdWordsConversionReporter"; nothing is sent anywhere.
 */
public class AdWordsConversionReporter {
    /**
     * Only logs; the real reporter sends the conversion to Google.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWordsConversionReporter", "reportWithConversionId " + conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
