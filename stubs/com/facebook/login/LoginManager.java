/*
 * Stand-in for the Facebook login SDK's LoginManager. The Facebook login screen is not rebuilt;
 * the user it signs in is the one the run gives through these Java system properties:
 *   stub.facebook.token        access token of the user (the app sends it to its backend's
 *                              /authorize/facebook); without it every login ends as cancelled
 *   stub.facebook.user_id      the user's Facebook id (the "id" of /me, see GraphRequest)
 *   stub.facebook.name         the user's name (the "name" of /me)
 *   stub.facebook.email        the user's email (the "email" of /me)
 *   stub.facebook.permissions  comma-separated permissions the user grants (optional; by default
 *                              the user grants every permission asked for)
 * logInWithReadPermissions / logInWithPublishPermissions start, for a result, an intent with the
 * action ACTION_LOGIN (the permissions asked for are in its string array extra "permissions")
 * under the request code REQUEST_CODE_LOGIN. The activity passes its results to the
 * CallbackManager it registered, which brings them here. Under Robolectric a test answers the
 * login, e.g. shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK, new Intent()):
 * RESULT_OK with a user set calls the callback's onSuccess with a LoginResult whose AccessToken
 * (also made the current one) holds stub.facebook.token and the granted permissions; anything
 * else calls onCancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final int REQUEST_CODE_LOGIN = 0xFB01;

    private static LoginManager instance;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

    private Collection<String> requestedPermissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Called by CallbackManager with the activity results it is given.
     *
     * @return true if the result belonged to a Facebook login.
     */
    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOGIN) {
            return false;
        }
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        String token = System.getProperty("stub.facebook.token");
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
            AccessToken accessToken = new AccessToken(token, System.getProperty("stub.facebook.user_id"),
                    grantedPermissions(token));
            AccessToken.setCurrentAccessToken(accessToken);
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        } else if (callback != null) {
            callback.onCancel();
        }
        return true;
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions;
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putExtra("permissions", permissions.toArray(new String[0])), REQUEST_CODE_LOGIN);
    }

    /**
     * The permissions the user grants: those of stub.facebook.permissions if set, else the ones
     * granted before to the same token and the ones asked for now.
     */
    private Set<String> grantedPermissions(String token) {
        Set<String> granted = new LinkedHashSet<>();
        String setting = System.getProperty("stub.facebook.permissions");
        if (setting != null) {
            for (String permission : setting.split(",")) {
                if (!permission.trim().isEmpty()) {
                    granted.add(permission.trim());
                }
            }
            return granted;
        }
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null && token.equals(current.getToken())) {
            granted.addAll(current.getPermissions());
        }
        if (requestedPermissions != null) {
            granted.addAll(requestedPermissions);
        }
        return granted;
    }
}
