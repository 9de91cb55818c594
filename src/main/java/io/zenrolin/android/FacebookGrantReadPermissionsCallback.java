/*
 * Runs the same retry loop as the publish variant, but for read permissions, and it reports the
 * outcome. RESULT_OK is set only once every required permission is granted. Cancel and error both
 * set RESULT_CANCELED, the error case after a toast.
 */
package io.zenrolin.android;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Set;

import io.zenrolin.android.util.ToastUtils;

class FacebookGrantReadPermissionsCallback implements FacebookCallback<LoginResult> {

    final FacebookGrantReadPermissionsActivity activity;

    FacebookGrantReadPermissionsCallback(FacebookGrantReadPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Set<String> grantedPermissions = loginResult.getAccessToken().getPermissions();
        if (!activity.hasAllPermissions(grantedPermissions)) {
            // The full read list is requested again, not just the missing entries. No result is
            // set until the flow ends.
            LoginManager.getInstance().logInWithReadPermissions(activity, activity.getReadPermissions());
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onError(FacebookException e) {
        ToastUtils.showToast(activity, R.string.error_facebook_grant_read_permissions);
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
