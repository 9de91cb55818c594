/*
 * Handles a click on the activate button that keeps the default interactions. It stores double-tap
 * and swipe-up as the interaction values, opens the set-wallpaper screen for the activity's
 * wallpaper view, and then records an analytics event.
 */
package io.zenrolin.android;

import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

class ActivateClickListener implements View.OnClickListener {

    /**
     * The activity supplies the strings, the preference store call and the wallpaper view used
     * below.
     */
    final ActivateActivity activity;

    ActivateClickListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String interactionDoubleTap = activity.getString(R.string.preferences_interactions_value_double_tap);
        String interactionSwipeUp = activity.getString(R.string.preferences_interactions_value_swipe_up);
        activity.saveInteractionPreferences(interactionDoubleTap, interactionSwipeUp, false);
        WallpaperController.startSetWallpaperActivity(activity, activity.wallpaperView);
        AnalyticsUtils.trackEvent(activity, "activate", "activate-and-keep-defaults-button-click");
    }

}
