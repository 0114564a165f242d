package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for the Facebook Android SDK 3.x Session. One session is active. Its token is cached
 * in the app's preferences under the app id; without one, the session opens through a login
 * activity for result that the Facebook app answers with the token and the granted permissions.
 * Each call writes a log line under the tag "Session"; nothing is sent anywhere.
 */
public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
    private static final String LOGIN_ACTION = "com.facebook.katana.platform.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_GRANTED_SCOPES = "granted_scopes";
    private static final String TAG = "Session";
    private static Session activeSession;

    private final SharedPreferences cache;
    private final String applicationId;
    private SessionState state;
    private StatusCallback callback;
    private String accessToken;
    private List<String> permissions = new ArrayList<String>();
    private int pendingRequestCode = -1;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    Session(Context context, String applicationId) {
        this.applicationId = applicationId;
        cache = context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
        state = cache.contains(applicationId) ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        Log.i(TAG, "setActiveSession " + session);
        activeSession = session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void openForRead(OpenRequest request) {
        Log.i(TAG, "openForRead " + request.permissions);
        callback = request.callback;
        // Any state but CREATED_TOKEN_LOADED, even an opened or closed one, starts a new login
        // here, while the real Session throws UnsupportedOperationException for an opened or
        // closed session.
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            accessToken = cache.getString(applicationId, null);
            permissions = new ArrayList<String>(cache.getStringSet(applicationId + ".permissions", new HashSet<String>()));
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.OPENING, null);
            authorize(request);
        }
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        Log.i(TAG, "requestNewPublishPermissions " + request.permissions);
        // The session's state is not checked here, while the real Session throws
        // UnsupportedOperationException when new permissions are asked of a session that is not
        // open.
        authorize(request);
    }

    private void authorize(AuthorizationRequest request) {
        pendingRequestCode = request.requestCode;
        Intent intent = new Intent(LOGIN_ACTION).putExtra("client_id", applicationId)
                .putExtra("scope", TextUtils.join(",", request.permissions));
        // Only the Facebook app's login activity is started, with no fallback to the web login
        // that the real SDK uses.
        request.activity.startActivityForResult(intent, request.requestCode);
    }

    /**
     * Takes the login activity's result: RESULT_OK brings the token and the granted permissions,
     * anything else cancels a login that is under way.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (requestCode != pendingRequestCode) {
            return false;
        }
        pendingRequestCode = -1;
        if (resultCode == Activity.RESULT_OK) {
            accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
            permissions.addAll(Arrays.asList(data.getStringExtra(EXTRA_GRANTED_SCOPES).split(",")));
            cache.edit().putString(applicationId, accessToken)
                    .putStringSet(applicationId + ".permissions", new HashSet<String>(permissions)).apply();
            setState(state == SessionState.OPENING ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
        } else if (state == SessionState.OPENING) {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("login cancelled"));
        }
        return true;
    }

    public void close() {
        Log.i(TAG, "close");
        // The state always becomes CLOSED with a callback, even when already closed, whereas the
        // real Session gives CLOSED_LOGIN_FAILED from CREATED or OPENING and does nothing once
        // closed.
        setState(SessionState.CLOSED, null);
    }

    public void closeAndClearTokenInformation() {
        cache.edit().remove(applicationId).remove(applicationId + ".permissions").apply();
        close();
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        if (callback != null) {
            // The callback runs at once inside the calling method, while the real Session posts it
            // to a handler.
            callback.call(this, newState, exception);
        }
    }

    static class AuthorizationRequest {
        final Activity activity;
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;
        int requestCode = DEFAULT_AUTHORIZE_ACTIVITY_CODE;

        AuthorizationRequest(Activity activity) {
            this.activity = activity;
        }
    }

    public static final class OpenRequest extends AuthorizationRequest {
        public OpenRequest(Activity activity) {
            super(activity);
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static final class NewPermissionsRequest extends AuthorizationRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            this.permissions = permissions;
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    public static final class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(context, applicationId);
        }
    }
}
