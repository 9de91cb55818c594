/*
 * Turns the Graph "me" response into a Facebook sign-in. It reads name and email, takes the token
 * from the current access token, and calls the activity's signInFacebook. A missing object or
 * Graph error, an empty name, an empty email or a missing token each log out of Facebook, show a
 * matching toast and end the flow through finishWithError.
 */
package io.zenrolin.android;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import org.json.JSONObject;

import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ToastUtils;

class FacebookProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginFlowActivity activity;

    FacebookProfileRequestCallback(FacebookLoginFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object != null && response.getError() == null) {
            // sign in using the email and name
            final String name = object.optString("name");
            final String email = object.optString("email");

            if (Logger.isLoggableLevel(Log.INFO)) Logger.info("BaseAuthActivity", "[onCompleted] name=%s, email=%s", name, email);

            // Name is checked before email, so a response missing both reports only the missing
            // name.
            if (TextUtils.isEmpty(name)) {
                // missing name
                LoginManager.getInstance().logOut();
                ToastUtils.showToast(activity, R.string.err_auth_facebook_missing_name);
                activity.finishWithError();
            } else if (TextUtils.isEmpty(email)) {
                // missing email
                LoginManager.getInstance().logOut();
                ToastUtils.showToast(activity, R.string.err_auth_facebook_missing_email);
                activity.finishWithError();
            } else {
                // get the facebook access token from the current access token
                String accessToken;
                // The token comes from the current access token because this callback only
                // receives the JSON object and the Graph response.
                AccessToken accessTokenObject = AccessToken.getCurrentAccessToken();
                if (accessTokenObject != null) {
                    accessToken = accessTokenObject.getToken();
                } else {
                    accessToken = null;
                }

                if (TextUtils.isEmpty(accessToken)) {
                    // missing facebook access token
                    LoginManager.getInstance().logOut();
                    ToastUtils.showToast(activity, R.string.err_auth_facebook_missing_access_token);
                    activity.finishWithError();
                } else {
                    // On success the flow continues in the activity's signInFacebook, and this
                    // callback does not finish the activity.
                    activity.signInFacebook(email, name, accessToken);
                }
            }
        } else {
            // The Graph error is folded into the logged exception message. It reads "error: null"
            // when only the object was missing.
            Logger.logError("BaseAuthActivity", new Exception("unable to get the current user associated with the facebook account, " +
                    "error: " + response.getError()));
            // remove authentication
            LoginManager.getInstance().logOut();
            ToastUtils.showToast(activity, R.string.err_auth_get_current_facebook_user);
            activity.finishWithError();
        }
    }
}
