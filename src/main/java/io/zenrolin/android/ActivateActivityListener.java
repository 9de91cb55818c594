/*
 * Saves the user's gesture choices and opens the wallpaper picker when the activation screen's
 * apply action fires. It saves only when both gesture values and the change-now flag are present.
 * Both branches open the same picker and log a different analytics label, so the two paths can be
 * told apart.
 */
package io.zenrolin.android;

import android.text.TextUtils;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.view.ApplyCallback;
import io.zenrolin.android.wallpaper.WallpaperController;

class ActivateActivityListener implements ApplyCallback {
    final ActivateActivity activity;

    ActivateActivityListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApply(String changeWallpaperGesture, String openDrawerGesture, Boolean changeNow) {
        // TextUtils.isEmpty treats null and "" alike. A missing gesture on either side, or a null
        // flag, takes the plain branch and nothing is saved.
        if (!TextUtils.isEmpty(changeWallpaperGesture) && !TextUtils.isEmpty(openDrawerGesture)
                && changeNow != null) {
            // save interaction preferences before proceeding
            activity.saveInteractionPreferences(changeWallpaperGesture, openDrawerGesture, changeNow);

            WallpaperController.startSetWallpaperActivity(activity, activity.wallpaperView);
            AnalyticsUtils.trackEvent(activity, "activate", "activate-and-change-button-click");
        } else {
            WallpaperController.startSetWallpaperActivity(activity, activity.wallpaperView);
            AnalyticsUtils.trackEvent(activity, "activate", "activate-button-click");
        }
    }
}
