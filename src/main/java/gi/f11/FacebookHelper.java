/*
 * Drives the Facebook SDK session-based API for login, logout, write-permission requests, sharing
 * and app requests, and reports each outcome to native code as an Error ordinal. setAppId must run
 * first: it sets the app id, installs an active session and creates the UiLifecycleHelper that the
 * lifecycle methods and onActivityResult rely on. Login results flow from the session callback
 * into onSessionStateChange. Native share dialogs and permission requests finish in
 * onActivityResult, while web dialogs report through their own listeners. Read and write
 * permission lists are filled before login and requestWritePermissions use them.
 */
package gi.f11;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.elravo.SmileyBoomApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FacebookHelper {
    /**
     * Native callbacks receive ordinal(), so the order fixes the codes: kNoError 0,
     * kConnectionError 1, kFacebookError 2, kCancelError 3, kNonCriticalError 4. Reordering or
     * inserting constants changes what native code sees.
     */
    enum Error {
        kNoError,
        kConnectionError,
        kFacebookError,
        kCancelError,
        kNonCriticalError,
    }

    /**
     * Lets onActivityResult tell a write-permission result apart from every other activity result.
     */
    private static final int REQUEST_WRITE_PERMISSIONS_CODE = 100;

    private boolean isResumed; 
    /**
     * Attached to each login open request, so every session state change goes through
     * onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState sessionState, Exception exception) {
            onSessionStateChange(session, sessionState, exception);
        }
    };

    /**
     * Null until setAppId. The lifecycle methods check for null, but onActivityResult and
     * createShareDialog dereference it directly.
     */
    UiLifecycleHelper uiHelper;
    private String appId;

    /**
     * Entries accumulate and are never removed or de-duplicated. They apply to the next login open
     * request.
     */
    private List<String> readPermissions = new ArrayList<String>();
    private List<String> writePermissions = new ArrayList<String>();
    
    /**
     * The activity argument is ignored; everything goes through AndroidHelper.getActivity.
     */
    public FacebookHelper(Activity activity) {
    }
    
    /**
     * Each call builds a fresh session from appId. If that session did not load a cached token and
     * UI is not allowed, it clears any active session's token and reports kFacebookError (2).
     * Otherwise the session opens for read, and the outcome arrives asynchronously through
     * callback.
     */
    public void login(boolean allowUI) {
    	Log.d("Facebook <login>");
        
        Session session = newFbSession();
        
        // если не нашлось сессии, которую можно открыть без GUI, а интерфейс запрещен
        if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) == false && allowUI == false) {
            if (!allowUI) {
                Log.d("failed to open session with allowUI: false");
                logout(true);
            }
            facebookLoginCompleteCallback(FacebookHelper.Error.kFacebookError.ordinal());
        } else {
            // Made active before opening, so getActiveSession in onActivityResult and the dialogs
            // finds this session.
            Session.setActiveSession(session);
            Session.OpenRequest request = new Session.OpenRequest(AndroidHelper.getActivity()).setCallback(callback).setPermissions(readPermissions);

            // открыть сессию
            session.openForRead(request);
        }
    }

    // общая функция для всяких задрачиваний FB SDK включая requestWritePermissions
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult");
        // Only permission-request results come with this code; they report through
        // facebookRequestWritePermissionsCallback and never reach uiHelper.
        if (requestCode == REQUEST_WRITE_PERMISSIONS_CODE) {
            Log.d("request write permissions code. Checking rights");
            
            FacebookHelper.Error err = FacebookHelper.Error.kNoError;
            Session session = Session.getActiveSession();
            session.onActivityResult(AndroidHelper.getActivity(), requestCode, resultCode, data);
            // Any requested write permission that is still missing counts as a cancel (3). An
            // empty writePermissions list always passes and reports 0.
            if (session.getPermissions().containsAll(writePermissions) == false) {
                Log.d("publish permissions not found");
                err = FacebookHelper.Error.kCancelError;
            }
            
            FacebookHelper.facebookRequestWritePermissionsCallback(err.ordinal());
        } else {
            Session.getActiveSession().onActivityResult(AndroidHelper.getActivity(), requestCode, resultCode, data);
            // Results of dialogs registered through trackPendingDialogCall are delivered here and
            // reported to facebookShareCompleteCallback.
            uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
                @Override
                public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                    Log.d(String.format("ui helper Error: %s", error.toString()));
                    FacebookHelper.facebookShareCompleteCallback(FacebookHelper.Error.kFacebookError.ordinal());
                }

                @Override
                public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                    boolean didComplete = FacebookDialog.getNativeDialogDidComplete(data);
                    String completionGesture = FacebookDialog.getNativeDialogCompletionGesture(data);

                    Log.d(String.format("ui helper Success! didCancel %b, completion gesture: %s", didComplete, completionGesture));
                    // Maps the native dialog result: completed with gesture "cancel" gives 3, not
                    // completed gives 2, and completed with any other gesture, such as "post", or
                    // none gives 0.
                    FacebookHelper.Error fbErr = FacebookHelper.Error.kNoError;
                    if (didComplete && "cancel".equals(completionGesture)) {
                        Log.d("Share canceled");
                        fbErr = FacebookHelper.Error.kCancelError;
                    } else if (didComplete == false) {
                        Log.d("Share failed. Facebook error");
                        fbErr = FacebookHelper.Error.kFacebookError;
                    }

                    FacebookHelper.facebookShareCompleteCallback(fbErr.ordinal());
                }
            });
        }
    }
    // обработчик, который пробрасывает изменение статуса сессии наверх к юзеру 
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Opened states, and closed states other than CLOSED_LOGIN_FAILED, report 0;
        // CLOSED_LOGIN_FAILED reports 2. For example, OPENED gives callback(0) and
        // OPENED_TOKEN_UPDATED also gives callback(0), while CLOSED_LOGIN_FAILED gives
        // callback(2).
        FacebookHelper.Error err = FacebookHelper.Error.kNoError;
        if (state.isOpened()) {
                Log.d("[FB] opened");
        } else if (state.isClosed()) {
            if (state.equals(SessionState.CLOSED_LOGIN_FAILED) == true) {
                Log.d("[FB] login failed " +  exception.getMessage());
                err = FacebookHelper.Error.kFacebookError;
            } else {
                Log.d("[FB] session closed");
            }
        }

        if (state.equals(SessionState.CLOSED) == false &&
                state.equals(SessionState.OPENING) == false) {// статусы, которые не выпускаются на обработчик
            facebookLoginCompleteCallback(err.ordinal());
        }
    }

    /**
     * Returns false when there is no active session.
     */
    public boolean isOpen() {
        Session session = Session.getActiveSession();
        return  (session != null)? session.isOpened() : false;
    }
    
    /**
     * Does nothing when no session is active. With clearTokenInfo true, the cached token is
     * removed, so a later login(false) will not find a token to load and fails.
     */
    public void logout(boolean clearTokenInfo) {
        Log.d("Logout");
        
        Session session = Session.getActiveSession();
        if (session != null) {
            if (clearTokenInfo) {
                session.closeAndClearTokenInformation();
            } else {
                session.close();
            }
        }
    }

    /**
     * Returns an empty string rather than null when no session is open.
     */
    String getToken(){
        Session session = Session.getActiveSession();
        return (session != null && session.isOpened())? session.getAccessToken() : "";
    }
    
    /**
     * Returns null before setAppId.
     */
    public UiLifecycleHelper getUiLifecycleHelper() { return uiHelper; }

    /**
     * Intentionally empty; uiHelper.onCreate is called from setAppId instead.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (uiHelper != null) {
            uiHelper.onResume();
        }
        // Tracked after forwarding to uiHelper; onPause clears it in the same order.
        isResumed = true;
    }

    public void onPause() {
        if (uiHelper != null) {
            uiHelper.onPause();
        }
        isResumed = false;
    }

    public void onDestroy() {
        if (uiHelper != null) {
            uiHelper.onDestroy();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (uiHelper != null) {
            uiHelper.onSaveInstanceState(outState);
        }
    }
    
    /**
     * Must be added before login, because the open request copies the list at that time.
     */
    public void addReadPermission(String permission) {
        readPermissions.add(permission);
    }
    
    /**
     * Used both to request permissions and to check the granted set in onActivityResult, so both
     * see the same list.
     */
    public void addWritePermission(String permission) {
        writePermissions.add(permission);
    }
    
    /**
     * Needs an active session. The result returns to onActivityResult under
     * REQUEST_WRITE_PERMISSIONS_CODE and ends in facebookRequestWritePermissionsCallback.
     */
    public void requestWritePermissions() {
        Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(AndroidHelper.getActivity(), writePermissions);
        newPermissionsRequest.setRequestCode(REQUEST_WRITE_PERMISSIONS_CODE);
        Session.getActiveSession().requestNewPublishPermissions(newPermissionsRequest);
    }
    
    /**
     * params must contain "useWebDialog"; a missing key makes equals throw. The web feed dialog is
     * used when that key is "true" or the native share dialog is unavailable; otherwise the native
     * dialog is used.
     */
    public void share(Map<String, String> params) {
        // Сделаем проверку на то, что диалог со всеми открытыми графами можно показать
        if (params.get("useWebDialog").equals("true") || !FacebookDialog.canPresentShareDialog(SmileyBoomApplication.getAppContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            createWebDialog(params.get("name"), params.get("caption"), params.get("description"), params.get("picture"), params.get("link"), params.get("to"));
        } else {
            createShareDialog(params);
        }
    }

    /**
     * Returns a new, unopened session for the current appId; it does not become active here.
     */
    public Session newFbSession() {
        Session.Builder builder = new Session.Builder(AndroidHelper.getActivity());
        builder.setApplicationId(appId);
        return builder.build();
    }
    
    /**
     * Must run before login, share and onActivityResult. It sets the SDK-wide application id,
     * replaces the active session with a fresh one, and creates uiHelper with no status callback.
     */
    public void setAppId(String appId) {
        this.appId = appId;
        Settings.setApplicationId(this.appId);
        Session.setActiveSession(newFbSession());
        uiHelper = new UiLifecycleHelper(AndroidHelper.getActivity(), null);
        uiHelper.onCreate(null);
    }

    //Show Facebook Web Dialog
    public void createWebDialog(final String name,
                          final String caption,
                          final String description,
                          final String picture,
                          final String link,
                          final String to) {
        // Built and shown on the UI thread. Null arguments are left out of the bundle, not sent as
        // empty values.
        AndroidHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Bundle params = new Bundle();
                    if (name!=null) { params.putString("name", name);}
                    if (caption!=null) { params.putString("caption", caption);}
                    if (description!=null) { params.putString("description", description);}
                    if (link!=null) { params.putString("link", link);}
                    if (picture!=null) { params.putString("picture", picture);}
                    if (to!=null) { params.putString("to", to);}

                    WebDialog feedDialog = (
                            new WebDialog.FeedDialogBuilder(AndroidHelper.getActivity(),
                                    Session.getActiveSession(),
                                    params))
                            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                                @Override
                                public void onComplete(Bundle values, FacebookException error) {               
                                    // No error with a post_id gives 0; no error without one gives
                                    // 3; a cancel exception, such as the user closing the dialog,
                                    // gives 3; any other error gives 2.
                                    FacebookHelper.Error fbErr = FacebookHelper.Error.kNoError;
                                    if (error == null) {
                                        // When the story is posted, log the success.
                                        final String postId = values.getString("post_id");
                                        if (postId != null) {
                                            Log.d("posted story");
                                        } else {
                                            Log.d("Publish cancelled");
                                            fbErr = FacebookHelper.Error.kCancelError;
                                        }
                                    } else if (error instanceof FacebookOperationCanceledException) {
                                        // User clicked the "x" button
                                        Log.d("Publish cancelled (closed dialog)");
                                        fbErr = FacebookHelper.Error.kCancelError;
                                    } else {
                                        Log.d("Unknown error");
                                        fbErr = FacebookHelper.Error.kFacebookError;
                                    }

                                    facebookShareCompleteCallback(fbErr.ordinal());
                                }

                            })
                            .build();
                    feedDialog.show();
                }
                catch (Exception e) {
                    // A failure while building or showing the dialog still produces exactly one
                    // share callback, with code 2.
                    facebookShareCompleteCallback(FacebookHelper.Error.kFacebookError.ordinal());
                }
            }
        });
    }
    
    /**
     * Runs on the caller's thread, unlike the web dialogs. When "og.typeName" is present it builds
     * an Open Graph action; otherwise it builds a plain link share. The result arrives later
     * through onActivityResult, and exceptions here report 2 at once.
     */
    public void createShareDialog(Map<String, String> params) {
        try {
            if (params.containsKey("og.typeName")) {
                OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
                // The action type is namespace:actionType; for example, og.namespace "ns" and
                // og.actionType "act" give "ns:act".
                action.setType(params.get("og.namespace") + ":" + params.get("og.actionType"));

                if (params.containsKey("friends")) {
                    // Comma-separated user ids, for example "11,22", each become a GraphUser tag
                    // on the action.
                    String[] friendsIds = params.get("friends").split(",");
                    if (friendsIds.length > 0) {
                        List<GraphUser> tags = new ArrayList<GraphUser>();
                        for(String fbId : friendsIds) {
                            GraphUser user = GraphObject.Factory.create(GraphUser.class);
                            user.setId(fbId);
                            tags.add(user);
                        }
                        action.setTags(tags);
                    }
                }

                // "og.userOwned" must be present. With "true", a new object of type
                // namespace:typeName carrying title, image, url and description is attached;
                // otherwise only og.url is attached under the typeName property.
                if (params.get("og.userOwned").equals("true")) {
                    OpenGraphObject ogObj = OpenGraphObject.Factory.createForPost(params.get("og.namespace") + ":" + params.get("og.typeName"));
                    ogObj.setProperty("title", params.get("og.title"));
                    ogObj.setProperty("image", params.get("og.image")); 
                    ogObj.setProperty("url", params.get("og.url"));
                    ogObj.setProperty("description",params.get("og.description"));

                    action.setProperty(params.get("og.typeName"), ogObj);
                } else {
                    action.setProperty(params.get("og.typeName"), params.get("og.url"));
                }

                // Tells the dialog which action property to show as its preview, here the object
                // just attached.
                action.setProperty("previewPropertyName", params.get("og.typeName"));
     
                FacebookDialog.OpenGraphActionDialogBuilder shareDialog = new FacebookDialog.OpenGraphActionDialogBuilder(AndroidHelper.getActivity(), action, params.get("og.typeName"));

                // Tracking the pending call is what lets uiHelper deliver the result to
                // onActivityResult.
                uiHelper.trackPendingDialogCall(shareDialog.build().present());                
            } else {
                FacebookDialog.ShareDialogBuilder builder = new FacebookDialog.ShareDialogBuilder(AndroidHelper.getActivity());
                builder.setName(params.get("name"));
                builder.setCaption(params.get("caption"));
                builder.setDescription(params.get("description"));
                builder.setPicture(params.get("picture"));
                builder.setLink(params.get("link"));
                
                FacebookDialog shareDialog = builder.build();
                uiHelper.trackPendingDialogCall(shareDialog.present());
            }
        } catch(Exception e) {
            facebookShareCompleteCallback(FacebookHelper.Error.kFacebookError.ordinal());
        }
    }

    
    /**
     * Runs on the UI thread and reports through facebookSendRequestCallback. For example,
     * ["data","x","filters","app_users"] adds data=x and filters=app_users. With an odd count, the
     * last key is dropped.
     */
    public void createRequestDialog(final String title,
            final String message,
            final List<String> additionalParams) {
        AndroidHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Bundle params = new Bundle();
                    
                    // additionalParams chodí jako střídavé páry klíč, hodnota
                    boolean isKey = true;
                    String key = null;
                    for(String param : additionalParams ) {
                        if(isKey) {
                            key = param; 
                        } else {
                            params.putString(key, param);
                        }
                        
                        if (!isKey) {
                            isKey = true;
                        } else {
                            isKey = false;
                        }
                    } 
                    // Written after additionalParams, so these three keys override any same-named
                    // pairs passed in.
                    params.putString("title", title);
                    params.putString("message", message);
                    params.putString("frictionless", "1");

                    WebDialog requestsDialog = (
                            new WebDialog.RequestsDialogBuilder(AndroidHelper.getActivity(),
                                    Session.getActiveSession(),
                                    params))
                            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                                @Override
                                public void onComplete(Bundle values,
                                        FacebookException error) {
                                    // A cancel exception gives 3 and any other error gives
                                    // kConnectionError (1). Without an error, a returned request
                                    // id gives 0 and no id gives 3.
                                    FacebookHelper.Error fbErr = FacebookHelper.Error.kNoError;
                                    if (error != null) {
                                        if (error instanceof FacebookOperationCanceledException) {
                                            fbErr = FacebookHelper.Error.kCancelError;
                                        } else {
                                            fbErr = FacebookHelper.Error.kConnectionError;
                                        }
                                    } else {
                                        final String requestId = values.getString("request");
                                        if (requestId != null) {
                                            Log.d("Request sent");
                                        } else {
                                            fbErr = FacebookHelper.Error.kCancelError;
                                        }
                                    }

                                    FacebookHelper.facebookSendRequestCallback(fbErr.ordinal());
                                }

                            }).build();
                    requestsDialog.show();
                }
                catch (Exception e) {
                    // A failure while building or showing reports kFacebookError (2).
                    facebookSendRequestCallback(FacebookHelper.Error.kFacebookError.ordinal());
                }
            }
        });
    }

    /**
     * Each native callback receives an Error ordinal, 0 to 4.
     */
    private static native void facebookLoginCompleteCallback(int errorCode);
    private static native void facebookShareCompleteCallback(int errorCode);
    private static native void facebookSendRequestCallback( int errorCode );
    private static native void facebookRequestWritePermissionsCallback(int errorCode);
}
