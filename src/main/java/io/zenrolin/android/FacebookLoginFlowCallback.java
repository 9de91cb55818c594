/*
 * Handles the Facebook login result for FacebookLoginFlowActivity. If every required read
 * permission was granted, it only sets pendingMeFragment on the activity and does nothing else. If
 * some are missing, it requests the read permissions again. Cancel and error log out of Facebook
 * and end the flow as failed, the error case with a toast.
 */
package io.zenrolin.android;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Set;

import io.zenrolin.android.util.ToastUtils;

class FacebookLoginFlowCallback implements FacebookCallback<LoginResult> {

    final FacebookLoginFlowActivity activity;

    FacebookLoginFlowCallback(FacebookLoginFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // verify that the user granted all required permissions
        Set<String> grantedPermissions = loginResult.getAccessToken().getPermissions();
        if (!activity.hasAllPermissions(grantedPermissions)) {
            // request the missing permissions again
            LoginManager.getInstance().logInWithReadPermissions(activity, activity.getReadPermissions());
        } else {
            activity.pendingMeFragment = true;
        }
    }

    @Override
    public void onCancel() {
        // remove authentication
        LoginManager.getInstance().logOut();
        activity.finishWithError();
    }

    @Override
    public void onError(FacebookException e) {
        // remove authentication
        LoginManager.getInstance().logOut();
        ToastUtils.showToast(activity, R.string.err_auth_facebook_account_message);
        activity.finishWithError();
    }
}
