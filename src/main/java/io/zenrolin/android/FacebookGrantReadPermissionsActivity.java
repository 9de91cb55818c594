/*
 * Starts a Facebook login for the read permissions listed in the auth_facebook_read_permissions
 * string array as soon as the activity is created. The login result comes back through
 * onActivityResult, and the callback manager hands it to FacebookGrantReadPermissionsCallback.
 * hasAllPermissions checks a granted permission set against that same resource list.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class FacebookGrantReadPermissionsActivity extends FragmentActivity {

    private CallbackManager callbackManager;

    private FacebookCallback<LoginResult> loginCallback = new FacebookGrantReadPermissionsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create callback manager to deal with login activity results.
        callbackManager = CallbackManager.Factory.create();

        // Use the Facebook login manager to register our callback implementation.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

        // Start login process to acquire permissions
        LoginManager.getInstance().logInWithReadPermissions(this, getReadPermissions());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This hand-off is required: without it, the login result never reaches the callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false for a null or empty set, and for a set missing any configured permission. For
     * example, a resource list of {email, user_friends} with a granted set of {email} returns
     * false.
     */
    final boolean hasAllPermissions(Set<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }

        Collection<String> readPermissions = getReadPermissions();
        for (String readPermission : readPermissions) {
            if (!permissions.contains(readPermission)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the resource array again on each call. The returned Arrays.asList view is fixed-size,
     * so callers cannot add to it or remove from it.
     */
    final Collection<String> getReadPermissions() {
        return Arrays.asList(getResources().getStringArray(R.array.auth_facebook_read_permissions));
    }
}
