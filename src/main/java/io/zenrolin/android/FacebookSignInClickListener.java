/*
 * Click handler for the Facebook sign-in button: starts the Facebook login flow for a result under
 * request code 2, then logs an onboarding sign-in analytics event labelled facebook.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class FacebookSignInClickListener implements View.OnClickListener {

    final BaseActivity activity;

    FacebookSignInClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FacebookLoginFlowActivity.class);
        activity.startActivityForResult(intent, 2);
        // trigger analytics event
        AnalyticsUtils.trackEventWithLabel(activity, "onboarding", "sign-in", "facebook");
    }
}
