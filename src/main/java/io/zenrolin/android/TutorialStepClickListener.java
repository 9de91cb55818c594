/*
 * Advances the tutorial when its step view is clicked, based on the saved progress value, which
 * defaults to 0. Step 0 moves to step 1 and starts the gesture part. Step 3 opens the launcher and
 * closes the tutorial. Any other step ignores the click.
 */
package io.zenrolin.android;

import android.animation.ObjectAnimator;
import android.text.Html;
import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.IntentUtils;

class TutorialStepClickListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialStepClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View tutorialStep) {
        switch(activity.preferences.getInt(activity.getString(R.string.preferences_keys_tutorial_progress), 0)) {

            case 0:

                // Progress is stored before refreshTutorialStep runs; after that, the grid fades
                // in from invisible and the change-wallpaper hint is shown.
                activity.preferences.putInt(activity.getString(R.string.preferences_keys_tutorial_progress),
                        1);

                activity.refreshTutorialStep();

                ObjectAnimator gridAlphaAnimator = ObjectAnimator.ofFloat(activity.gridView, View.ALPHA, 0, 1f);
                gridAlphaAnimator.start();

                activity.hintContainer.showHint(Html.fromHtml(String.format(
                                activity.getString(R.string.gesture_tutorial_hint_change_wallpaper),
                                activity.changeWallpaperHint)
                ));

                AnalyticsUtils.trackEvent(activity, "tutorial", "start-tutorial");

                break;

            case 3:

                activity.startActivity(IntentUtils.createLauncherIntent());
                // The launcher intent starts before finish, and the analytics event is sent last.
                activity.finish();

                AnalyticsUtils.trackEvent(activity, "tutorial", "close-tutorial");

                break;
        }
    }
}
