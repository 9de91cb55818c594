/*
 * Starts GoogleSignInFlowActivity for a result when tapped, then logs a find-followers analytics
 * event.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class GoogleConnectClickListener implements View.OnClickListener {

    final FindFollowersActivity activity;

    GoogleConnectClickListener(FindFollowersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoogleSignInFlowActivity.class);
        // Request code 1 keeps this result apart from FacebookConnectClickListener's 2 and
        // TwitterConnectClickListener's 3.
        activity.startActivityForResult(intent, 1);

        AnalyticsUtils.trackEvent(activity, "find-followers",
                "connect-google-pressed");
    }
}
