/*
 * Finishes the Twitter sign-in once the email request returns; the result string is the email. The
 * active session must exist, its token and secret must be non-empty and its user name must be set.
 * Each failed check shows a toast and ends with an error. A missing email, like a failed request,
 * ends with a result whose error code extra is 1 and shows no toast. The activity signs in only
 * when every value is present.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.text.TextUtils;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import io.zenrolin.android.util.ToastUtils;

class TwitterTokenCallback extends Callback<String> {

    final TwitterSignInFlowActivity activity;

    TwitterTokenCallback(TwitterSignInFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<String> result) {

        TwitterSession twitterUser = Twitter.getSessionManager().getActiveSession();
        if(twitterUser == null) {
            ToastUtils.showToast(activity, R.string.err_auth_get_current_twitter_user);
            activity.finishWithError();
        } else {
            TwitterAuthToken token = twitterUser.getAuthToken();
            // TextUtils.isEmpty treats null and empty strings alike, so both fail this check.
            if(TextUtils.isEmpty(token.token) || TextUtils.isEmpty(token.secret)) {
                ToastUtils.showToast(activity, R.string.err_auth_get_current_twitter_user);
                activity.finishWithError();
            } else {
                String screenName = twitterUser.getUserName();
                if(TextUtils.isEmpty(screenName)) {
                    ToastUtils.showToast(activity, R.string.err_auth_twitter_missing_name);
                    activity.finishWithError();
                } else {
                    // The email comes from the callback result, while the name and token come from
                    // the session.
                    String email = result.data;
                    if(TextUtils.isEmpty(email)) {
                        Intent data = new Intent();
                        data.putExtra("io.zenrolin.android.ERROR_CODE", 1);
                        activity.finishWithResult(data);
                    } else {
                        activity.signInTwitter(
                                email,
                                screenName,
                                token.token,
                                token.secret
                        );
                    }
                }
            }
        }
    }

    @Override
    public void failure(TwitterException exception) {
        Intent data = new Intent();
        data.putExtra("io.zenrolin.android.ERROR_CODE", 1);
        activity.finishWithResult(data);
    }
}
