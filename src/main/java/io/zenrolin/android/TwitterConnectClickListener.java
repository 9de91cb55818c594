/*
 * Starts TwitterSignInFlowActivity for a result when tapped, then logs a find-followers analytics
 * event.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class TwitterConnectClickListener implements View.OnClickListener {

    final FindFollowersActivity activity;

    TwitterConnectClickListener(FindFollowersActivity findFollowersActivity) {
        this.activity = findFollowersActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TwitterSignInFlowActivity.class);
        // Request code 3 keeps this result apart from GoogleConnectClickListener's 1 and
        // FacebookConnectClickListener's 2.
        activity.startActivityForResult(intent, 3);

        AnalyticsUtils.trackEvent(activity, "find-followers",
                "connect-twitter-pressed");
    }
}
