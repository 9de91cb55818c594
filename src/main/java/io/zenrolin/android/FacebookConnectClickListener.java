/*
 * Starts FacebookLoginFlowActivity for a result when tapped, then logs a find-followers analytics
 * event.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class FacebookConnectClickListener implements View.OnClickListener {

    final FindFollowersActivity activity;

    FacebookConnectClickListener(FindFollowersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FacebookLoginFlowActivity.class);
        // Request code 2 keeps this result apart from GoogleConnectClickListener's 1 and
        // TwitterConnectClickListener's 3.
        activity.startActivityForResult(intent, 2);

        AnalyticsUtils.trackEvent(activity, "find-followers",
                "connect-facebook-pressed");
    }
}
