/*
 * Click handler for the Google sign-in button: starts the Google sign-in flow for a result under
 * request code 1, then logs an onboarding sign-in analytics event labelled google.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class GoogleSignInClickListener implements View.OnClickListener {

    final BaseActivity activity;

    GoogleSignInClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GoogleSignInFlowActivity.class);
        activity.startActivityForResult(intent, 1);
        // trigger analytics event
        AnalyticsUtils.trackEventWithLabel(activity, "onboarding", "sign-in", "google");
    }
}
