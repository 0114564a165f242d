package com.elravo.fzmobile.fzview;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for FzController of the fzmobile library, which is not here: each call writes a log
 * line under the tag "FzController".
 */
public class FzController {
    private static final String TAG = "FzController";

    public FzController(Context context) {
        Log.i(TAG, "FzController " + context);
    }

    public void setSupportId(String supportId) {
        Log.i(TAG, "setSupportId " + supportId);
    }

    public void setPlayerLevel(int level) {
        Log.i(TAG, "setPlayerLevel " + level);
    }

    public void savePayment(String productId, String currency, double price, String priceCurrency, double quantity) {
        Log.i(TAG, "savePayment " + productId + " " + currency + " " + price + " " + priceCurrency + " " + quantity);
    }
}
