/*
 * Continues the Twitter sign-in after login. A successful login passes its session to the identity
 * manager to request the user's email, and the result goes to the activity's email callback.
 */
package io.zenrolin.android;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {

    final TwitterSignInFlowActivity activity;

    TwitterLoginCallback(TwitterSignInFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // result.data is the TwitterSession of the logged-in user.
        activity.identityManager.requestEmail(
                result.data,
                activity.emailCallback
        );
    }

    /**
     * Login failure ends the sign-in with an error, as a cancelled login does.
     */
    @Override
    public void failure(TwitterException e) {
        activity.finishWithError();
    }
}
