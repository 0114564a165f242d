/*
 * Checks FacebookHelper's login, permission, share and app-request flows under Robolectric. Each
 * flow's outcome is read back as the status code of the callback it logs under the native tag.
 * Activity results are faked with AppTestCase.answer, and web dialogs appear as AlertDialogs whose
 * buttons are pressed. The tests expect 0 on success, 2 on a failed or cancelled login and on a
 * share that can't be built, and 3 on a cancelled share or request and on a partial permission
 * grant.
 */
package gi.f11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FacebookTest extends AppTestCase {
    private FacebookHelper facebook;

    @Before
    public void setAppId() {
        facebook = activity.getFbHelper();
        facebook.setAppId("42");
    }

    /**
     * A faked result carrying an access token and a comma-separated list of granted scopes.
     */
    private static Intent granted(String scopes) {
        return new Intent().putExtra(Session.EXTRA_ACCESS_TOKEN, "token").putExtra(Session.EXTRA_GRANTED_SCOPES, scopes);
    }

    /**
     * Returns the last native line, for tests that log several callbacks.
     */
    private static String lastNative() {
        String[] lines = log("native").split("\n");
        return lines[lines.length - 1];
    }

    private void logIn() {
        facebook.addReadPermission("email");
        facebook.login(true);
        // peek leaves the request in place for answer to consume; its scope extra carries the read
        // permissions added.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("email", request.getStringExtra("scope"));
        answer(Activity.RESULT_OK, granted("email"));
    }

    @Test
    public void loginOpensAndTheCachedTokenReopens() {
        logIn();
        assertEquals("facebookLoginCompleteCallback 0\n", log("native"));
        assertTrue(facebook.isOpen());
        assertEquals("token", facebook.getToken());

        // logout(false) keeps the cached token, so login(false) reopens without any UI;
        // logout(true) clears it, so login(false) fails with 2 and the token becomes "".
        facebook.logout(false);
        assertFalse(facebook.isOpen());
        facebook.login(false);
        assertEquals("facebookLoginCompleteCallback 0", lastNative());
        assertTrue(facebook.isOpen());

        facebook.logout(true);
        facebook.login(false);
        assertEquals("facebookLoginCompleteCallback 2", lastNative());
        assertFalse(facebook.isOpen());
        assertEquals("", facebook.getToken());
    }

    @Test
    public void cancelledLoginFails() {
        // A cancelled login result reports 2, not the 3 used for a cancelled share.
        facebook.login(true);
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("facebookLoginCompleteCallback 2\n", log("native"));
    }

    @Test
    public void publishPermissionsMustAllBeGranted() {
        logIn();
        facebook.addWritePermission("publish_actions");
        facebook.addWritePermission("publish_stream");
        // Granting one of two publish permissions reports 3; granting both reports 0.
        facebook.requestWritePermissions();
        answer(Activity.RESULT_OK, granted("publish_actions"));
        assertEquals("facebookRequestWritePermissionsCallback 3", lastNative());
        facebook.requestWritePermissions();
        answer(Activity.RESULT_OK, granted("publish_actions,publish_stream"));
        assertEquals("facebookRequestWritePermissionsCallback 0", lastNative());
    }

    private static AlertDialog shownDialog(String... texts) {
        // Idle first so that a dialog posted to the looper is showing; the message must contain
        // every given text.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (String text : texts) {
            assertTrue(shadowOf(dialog).getMessage().toString().contains(text));
        }
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void webShareWithoutTheFacebookApp() {
        Map<String, String> params = new HashMap<String, String>();
        // Without the Facebook app installed, share shows a dialog whatever useWebDialog says; the
        // positive button reports 0 and the negative one 3.
        params.put("useWebDialog", "false");
        params.put("name", "Boom");
        params.put("link", "http://example.com/game");
        facebook.share(params);
        press(shownDialog("name=Boom", "link=http://example.com/game"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("facebookShareCompleteCallback 0\n", log("native"));
        params.put("useWebDialog", "true");
        facebook.share(params);
        press(shownDialog("name=Boom"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("facebookShareCompleteCallback 3", lastNative());
    }

    @Test
    public void nativeShareThroughTheFacebookApp() {
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = FacebookDialog.FACEBOOK_PACKAGE;
        // With the Facebook package installed, share starts that app's activity with the link
        // instead of a dialog.
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        Intent done = new Intent().putExtra(FacebookDialog.EXTRA_DID_COMPLETE, true);

        Map<String, String> params = new HashMap<String, String>();
        params.put("useWebDialog", "false");
        params.put("link", "http://example.com/game");
        facebook.share(params);
        assertEquals("http://example.com/game", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("link"));
        // A completed result reports 0 with no gesture as well as with the "post" gesture.
        answer(Activity.RESULT_OK, new Intent().putExtra(FacebookDialog.EXTRA_DID_COMPLETE, true));
        assertEquals("facebookShareCompleteCallback 0\n", log("native"));
        facebook.share(params);
        answer(Activity.RESULT_OK, done.putExtra(FacebookDialog.EXTRA_COMPLETION_GESTURE, "post"));
        assertEquals("facebookShareCompleteCallback 0\nfacebookShareCompleteCallback 0\n", log("native"));

        // The og keys build an Open Graph action of type ns:throw, with the friends as a list of
        // ids and an object of type ns:bomb.
        params.put("og.typeName", "bomb");
        params.put("og.namespace", "ns");
        params.put("og.actionType", "throw");
        params.put("og.title", "Big bomb");
        params.put("og.url", "http://example.com/bomb");
        params.put("friends", "11,22");
        params.put("og.userOwned", "true");
        facebook.share(params);
        String action = shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("action");
        assertTrue(action, action.contains("type=ns:throw") && action.contains("{id=11}, {id=22}")
                && action.contains("type=ns:bomb") && action.contains("title=Big bomb"));
        // done is reused, and putExtra replaces the gesture, so "cancel" now reports 3.
        answer(Activity.RESULT_OK, done.putExtra(FacebookDialog.EXTRA_COMPLETION_GESTURE, "cancel"));
        assertEquals("facebookShareCompleteCallback 3", lastNative());

        // With userOwned false, the object is given as its URL under the type name.
        params.put("og.userOwned", "false");
        facebook.share(params);
        action = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("action");
        assertTrue(action, action.contains("bomb=http://example.com/bomb"));

        // Without og.userOwned no activity is started and the share reports 2.
        params.remove("og.userOwned");
        facebook.share(params);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("facebookShareCompleteCallback 2", lastNative());
    }

    @Test
    public void appRequests() {
        // The list is read as key and value pairs: "data" maps to "life", and the trailing "to"
        // has no value and is dropped.
        facebook.createRequestDialog("Help", "Send a life", Arrays.asList("data", "life", "to"));
        AlertDialog dialog = shownDialog("data=life", "title=Help", "message=Send a life");
        assertFalse(shadowOf(dialog).getMessage().toString().contains("to="));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("facebookSendRequestCallback 0\n", log("native"));
        facebook.createRequestDialog("Help", "Send a life", Arrays.asList("to", "42"));
        press(shownDialog("to=42"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("facebookSendRequestCallback 3", lastNative());
    }
}
