package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.model.OpenGraphAction;

/**
 * Stand-in for the Facebook Android SDK 3.x FacebookDialog: the native share dialog of the
 * Facebook app (package com.facebook.katana). present() starts its share activity for result with
 * the share's fields; the result comes back through UiLifecycleHelper.onActivityResult.
 */
public class FacebookDialog {
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String SHARE_ACTION = "com.facebook.platform.PLATFORM_ACTIVITY";
    public static final String EXTRA_DID_COMPLETE = "com.facebook.platform.extra.DID_COMPLETE";
    public static final String EXTRA_COMPLETION_GESTURE = "com.facebook.platform.extra.COMPLETION_GESTURE";
    static final int REQUEST_CODE = 0xfacf;

    private final Activity activity;
    private final Bundle fields;

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
        private final int requestCode;

        PendingCall(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }
    }

    FacebookDialog(Activity activity, Bundle fields) {
        this.activity = activity;
        this.fields = fields;
    }

    /**
     * True only while the Facebook app is installed.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        // The features are ignored and being installed is enough here, while the real check also
        // asks whether the installed app's version supports them.
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean getNativeDialogDidComplete(Bundle result) {
        return result.getBoolean(EXTRA_DID_COMPLETE);
    }

    public static String getNativeDialogCompletionGesture(Bundle result) {
        return result.getString(EXTRA_COMPLETION_GESTURE);
    }

    public PendingCall present() {
        Log.i("FacebookDialog", "present " + fields);
        activity.startActivityForResult(new Intent(SHARE_ACTION).setPackage(FACEBOOK_PACKAGE).putExtras(fields), REQUEST_CODE);
        return new PendingCall(REQUEST_CODE);
    }

    static class Builder {
        final Activity activity;
        final Bundle fields = new Bundle();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public FacebookDialog build() {
            // build never fails here, while the real builder throws FacebookException when the
            // Facebook app cannot present the dialog.
            return new FacebookDialog(activity, fields);
        }
    }

    public static class ShareDialogBuilder extends Builder {
        public ShareDialogBuilder(Activity activity) {
            super(activity);
        }

        public ShareDialogBuilder setName(String name) {
            fields.putString("name", name);
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            fields.putString("caption", caption);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            fields.putString("description", description);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            fields.putString("picture", picture);
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            fields.putString("link", link);
            return this;
        }
    }

    public static class OpenGraphActionDialogBuilder extends Builder {
        public OpenGraphActionDialogBuilder(Activity activity, OpenGraphAction action, String previewPropertyName) {
            super(activity);
            fields.putString("action", action.toString());
            // previewPropertyName is not checked here, while the real builder throws
            // IllegalArgumentException when the action has no property of that name.
            fields.putString("previewPropertyName", previewPropertyName);
        }
    }
}
