/*
 * Click handler for the Twitter sign-in button: starts the Twitter sign-in flow for a result under
 * request code 3, then logs an onboarding sign-in analytics event labelled twitter.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class TwitterSignInClickListener implements View.OnClickListener {

    final BaseActivity activity;

    TwitterSignInClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TwitterSignInFlowActivity.class);
        activity.startActivityForResult(intent, 3);
        // trigger analytics event
        AnalyticsUtils.trackEventWithLabel(activity, "onboarding", "sign-in", "twitter");
    }
}
