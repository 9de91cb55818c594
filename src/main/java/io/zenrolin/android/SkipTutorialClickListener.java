/*
 * Records a skip-tutorial analytics event under the tutorial category, then finishes the tutorial
 * screen; the event is sent before finish is called.
 */
package io.zenrolin.android;

import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class SkipTutorialClickListener implements View.OnClickListener {

    final TutorialActivity activity;

    SkipTutorialClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View skipButton) {
        AnalyticsUtils.trackEvent(activity, "tutorial", "skip-tutorial");
        activity.finish();
    }
}
