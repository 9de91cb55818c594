/*
 * Stand-in for the Twitter kit's TwitterAuthClient. The Twitter authorization screen is not
 * rebuilt; the user it signs in is the one the run gives through these Java system properties:
 *   stub.twitter.token      OAuth token of the user (the app sends it to its backend's
 *                           /authorize/twitter); without it every authorization ends as cancelled
 *   stub.twitter.secret     OAuth token secret of the user (sent along with the token)
 *   stub.twitter.user_name  the user's screen name
 *   stub.twitter.email      the user's email; without it requestEmail fails (email not shared)
 * authorize starts, for a result, an intent with the action ACTION_AUTHORIZE under the request
 * code REQUEST_CODE_AUTHORIZE; the activity passes its results to onActivityResult. Under
 * Robolectric a test answers it, e.g.
 *   shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK, new Intent());
 * RESULT_OK with a user set makes that user's session the active one (Twitter.getSessionManager())
 * and calls the callback's success; anything else calls failure. requestEmail answers on the main
 * thread.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.core.identity.AUTHORIZE";
    private static final int REQUEST_CODE_AUTHORIZE = 0x7A01;

    private Callback<TwitterSession> pendingCallback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pendingCallback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE_AUTHORIZE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AUTHORIZE || pendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = pendingCallback;
        pendingCallback = null;
        String token = System.getProperty("stub.twitter.token");
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(token, System.getProperty("stub.twitter.secret")),
                    System.getProperty("stub.twitter.user_name"));
            Twitter.getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Twitter authorization was cancelled."));
        }
    }

    /**
     * Answers with the email of the user the session belongs to, if that user shares one.
     */
    public void requestEmail(final TwitterSession session, final Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = System.getProperty("stub.twitter.token");
                String email = System.getProperty("stub.twitter.email");
                if (session == null || token == null || !token.equals(session.getAuthToken().token)) {
                    callback.failure(new TwitterException("The session's token is not the signed-in user's."));
                } else if (TextUtils.isEmpty(email)) {
                    callback.failure(new TwitterException("The user shares no email address."));
                } else {
                    callback.success(new Result<>(email));
                }
            }
        });
    }
}
