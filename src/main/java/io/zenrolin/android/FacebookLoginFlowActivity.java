package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.fragment.ApiCallbackProvider;
import io.zenrolin.android.util.ToastUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * Facebook sign-in flow. Login results go to FacebookLoginFlowCallback, and the profile fragment
 * gets its callback through getApiCallback.
 */
public class FacebookLoginFlowActivity extends BaseSignInFlowActivity implements ApiCallbackProvider {

    private CallbackManager callbackManager;

    /**
     * Set outside this class; onResume adds the profile fragment once and then clears the flag.
     */
    boolean pendingMeFragment;

    private FacebookCallback<LoginResult> loginCallback = new FacebookLoginFlowCallback(this);

    private GraphRequest.GraphJSONObjectCallback profileTracker = new FacebookProfileRequestCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create callback manager to deal with login activity results.
        callbackManager = CallbackManager.Factory.create();

        // Use the Facebook login manager to register our callback implementation.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

        // Start login process
        LoginManager.getInstance().logInWithReadPermissions(this, getReadPermissions());
    }

    /**
     * @param tag
     *         The tag of the API fragment asking for its callback.
     * @return The callback for the given tag, or null if there is none.
     */
    @Override
    public Object getApiCallback(String tag) {
        // Must match the tag used when onResume adds the profile fragment.
        if ("api_fragment_facebook_me".equals(tag)) {
            return profileTracker;
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is added here rather than when the flag is set. Committing a fragment
        // transaction after the activity's state has been saved throws.
        if (pendingMeFragment) {
            getSupportFragmentManager().beginTransaction()
                    .add(new FacebookProfileFragment("api_fragment_facebook_me"), "api_fragment_facebook_me")
                    .commit();
            pendingMeFragment = false;
        }
    }

    /**
     * A null or empty granted set returns false. Otherwise every required permission must be
     * present.
     */
    boolean hasAllPermissions(Set<String> permissions) {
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

    final Collection<String> getReadPermissions() {
        return Arrays.asList(getResources().getStringArray(R.array.auth_facebook_read_permissions));
    }

    /**
     * Logs out of Facebook on every authorize error, whether it is handled here or not. Only API
     * error code 1 is handled: it shows the email-taken toast and finishes. Returning false leaves
     * any other error to the caller.
     */
    @Override
    protected boolean handleAuthorizeError(final String email, RetrofitError error) {
        boolean isHandled = true;

        // Log out of Facebook
        LoginManager.getInstance().logOut();

        if (ZenroLinApiUtils.hasApiErrorCode(error, 1)) {
            // Display account exists error
            ToastUtils.showToast(this, getString(R.string.err_auth_sign_in_email_taken, email));

            finishWithError();
        } else {
            isHandled = false;
        }

        return isHandled;
    }
}
