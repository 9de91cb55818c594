/*
 * Signs a user in with Twitter. onCreate starts authorization at once with a session callback.
 * Every activity result is forwarded to the auth client so it can finish the flow, and a cancelled
 * result ends the flow with an error. The API's email-taken error is shown as a toast before
 * finishing, and any other error is left to the base class.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.ToastUtils;

import retrofit.RetrofitError;

public class TwitterSignInFlowActivity extends BaseSignInFlowActivity {

    TwitterAuthClient identityManager;

    private Callback<TwitterSession> sessionCallback
            = new TwitterLoginCallback(this);

    Callback<String> emailCallback
            = new TwitterTokenCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        identityManager = new TwitterAuthClient();
        identityManager.authorize(this, sessionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before the cancel check, so the auth client sees every result, including
        // cancellations.
        identityManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {
            finishWithError();
        }
    }

    @Override
    protected boolean handleAuthorizeError(String email, RetrofitError error) {
        // Returns true only when the error was handled here. API error code 1 is treated as email
        // taken; any other error returns false.
        boolean result = true;
        if (ZenroLinApiUtils.hasApiErrorCode(error, 1)) {
            // email taken
            ToastUtils.showToast(this, getString(R.string.err_auth_sign_in_email_taken, email));
            finishWithError();
        } else {
            result = false;
        }
        return result;
    }
}
