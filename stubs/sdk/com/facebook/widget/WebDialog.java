package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

/**
 * Stand-in for the Facebook Android SDK 3.x WebDialog: a dialog that shows its parameters, with a
 * confirm button that completes with a new id (under "post_id" for the feed, "request" for app
 * requests) and a cancel button that, like back, completes with a
 * FacebookOperationCanceledException. Nothing is sent anywhere.
 */
public class WebDialog {
    private final Builder builder;

    public interface OnCompleteListener {
        void onComplete(Bundle values, com.facebook.FacebookException error);
    }

    WebDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * The SDK's show() opens a web page that talks to Facebook, and uses the Session's access
     * token; here a local AlertDialog is shown and the Session given to the builders is ignored.
     */
    public void show() {
        Log.i("WebDialog", "show " + builder.action + " " + builder.parameters);
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.action)
                .setMessage(builder.parameters.toString())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Bundle values = new Bundle();
                    // A random UUID stands in for the id that the SDK gets back from Facebook's
                    // server.
                    values.putString(builder.resultKey, UUID.randomUUID().toString());
                    builder.listener.onComplete(values, null);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> builder.listener.onComplete(new Bundle(),
                        new FacebookOperationCanceledException("dialog cancelled")))
                .show();
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final String resultKey;
        private final Bundle parameters;
        private OnCompleteListener listener;

        Builder(Context context, String action, String resultKey, Bundle parameters) {
            this.context = context;
            this.action = action;
            this.resultKey = resultKey;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(this);
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, "feed", "post_id", parameters);
        }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, "apprequests", "request", parameters);
        }
    }
}
