/*
 * Drives the Facebook publish-permission request. On success it checks the granted set against the
 * activity's required permissions. If any are missing it requests the full publish list again;
 * otherwise it closes the activity. Cancel and error also close it, the error case after a toast,
 * and no path sets an activity result.
 */
package io.zenrolin.android;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Set;

import io.zenrolin.android.util.ToastUtils;

class FacebookGrantPublishPermissionsCallback implements FacebookCallback<LoginResult> {

    final FacebookGrantPublishPermissionsActivity activity;

    FacebookGrantPublishPermissionsCallback(FacebookGrantPublishPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Set<String> grantedPermissions = loginResult.getAccessToken().getPermissions();
        if (!activity.hasAllPermissions(grantedPermissions)) {
            // The activity stays open while permissions are requested again.
            LoginManager.getInstance().logInWithPublishPermissions(activity, activity.getPublishPermissions());
        } else {
            activity.finish();
        }
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(FacebookException e) {
        ToastUtils.showToast(activity, R.string.error_facebook_grant_publish_permissions);
        activity.finish();
    }
}
