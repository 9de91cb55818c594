/*
 * Gets publish permissions from Facebook. When the intent says authorization is required, it logs
 * out and first runs the full login flow under request code 1. It then asks for the publish
 * permissions listed in resources. The SDK's result comes back through the CallbackManager to the
 * permission callback. Login failures end with a toast, or with the outdated-version dialog.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import io.zenrolin.android.fragment.OutdatedAppVersionDialogFragment;
import io.zenrolin.android.util.ToastUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

public class FacebookGrantPublishPermissionsActivity extends FragmentActivity {

    private CallbackManager callbackManager;

    /**
     * Built together with the activity and bound to it. onCreate registers it with the
     * LoginManager.
     */
    private FacebookCallback<LoginResult> permissionCallback = new FacebookGrantPublishPermissionsCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, permissionCallback);

        Intent intent = getIntent();
        // Logging out first makes the login flow start from a fresh session instead of the
        // existing one.
        if (intent != null && intent.getBooleanExtra("io.zenrolin.android.extra.EXTRA_AUTHORIZATION_REQUIRED", false)) {
            LoginManager.getInstance().logOut();
            startActivityForResult(new Intent(this, FacebookLoginFlowActivity.class), 1);
        } else {
            LoginManager.getInstance().logInWithPublishPermissions(this, getPublishPermissions());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is this activity's own login flow. Every other result is handed to the
        // callbackManager, which is how the SDK's publish-permission result reaches
        // permissionCallback.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                // An error code of -1 from the flow shows the outdated-version dialog; this path
                // leaves the activity open.
                if (data != null && data.hasExtra("io.zenrolin.android.ERROR_CODE") && data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0) == -1) {
                    new OutdatedAppVersionDialogFragment().show(getSupportFragmentManager(), null);
                } else {
                    ToastUtils.showToast(this, R.string.error_facebook_grant_publish_permissions);
                    finish();
                }
            } else if (resultCode == RESULT_OK) {
                // Publish permissions are requested only as the second step, after the login flow
                // has succeeded.
                LoginManager.getInstance().logInWithPublishPermissions(this, getPublishPermissions());
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false for null or empty input. Otherwise every configured publish permission must be
     * present, and any extra granted ones are ignored. For example, a grant of {a, b} passes a
     * configured list of [a] but fails [a, c].
     */
    final boolean hasAllPermissions(Set<String> grantedPermissions) {
        if (grantedPermissions == null || grantedPermissions.isEmpty()) {
            return false;
        }

        for (String permission : getPublishPermissions()) {
            if (!grantedPermissions.contains(permission)) {
                return false;
            }
        }

        return true;
    }

    final Collection<String> getPublishPermissions() {
        // Reads the resource array fresh on every call, so the request and the check always use
        // the same list.
        return Arrays.asList(getResources().getStringArray(R.array.auth_facebook_publish_permissions));
    }
}
