/*
 * Handles the change-wallpaper gesture. Without an account it only shows the sign-in notification.
 * With one, it clears notification 13 and, unless the renderer is mid-animation, dismisses the
 * current picture upstream and starts loading the next wallpaper. Each accepted change also
 * increments a stored counter that drives the rating prompt and sends an analytics event. The
 * gesture id and result type are not used.
 */
package io.zenrolin.android.wallpaper;

import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DropUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.wallpaper.gesture.GestureListener;

class ChangeWallpaperGestureListener implements GestureListener {

    final WallpaperEngine engine;


    ChangeWallpaperGestureListener(WallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onGesture(int gestureId, int resultType) {
        ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                "[onChangeWallpaperGestureListener][onDetected]");

        if (!AccountHelper.hasAccount(engine.wallpaperService.getApplicationContext())) {
            NotificationUtils.showSignInRequiredNotification(engine.wallpaperService.getApplicationContext());
        } else {
            NotificationUtils.cancelNotification(engine.wallpaperService.getApplicationContext(), 13);

            // do not change wallpaper if current animation is not yet finished
            if (engine.wallpaperRenderer != null && engine.wallpaperRenderer.isAnimating()) {
                // Only a renderer that exists and reports isAnimating aborts the change; a null
                // renderer lets the change go ahead.
                ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                        "[onChangeWallpaperGestureListener][onDetected] abort wallpaper change, wallpaper animation is running");

                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("WallpaperEngine", "[onDetected] abort wallpaper change, wallpaper animation is running");
                }
            } else {
                // dismiss current picture
                if (engine.currentWallpaperInfo != null && engine.currentWallpaperInfo.hasPictureEntity()) {
                    // Only a current wallpaper backed by a picture entity has an id to send in the
                    // dismiss message.
                    DropUtils.sendDismissUpstreamMessage(engine.wallpaperService.getApplicationContext(), engine.currentWallpaperInfo.getPictureEntity().id());
                }

                engine.loadNextWallpaper();

                // The counter is read and written only while the rating-notification preference is
                // on (default true), so turning it off freezes the count.
                if (engine.preferences.getBoolean(engine.wallpaperService.getString(R.string.preferences_keys_rating_notification_enabled), true)) {
                    int wallpaperChanges = engine.preferences.getInt(engine.wallpaperService.getString(R.string.preferences_keys_rating_notification_wallpaper_change_count), 0);
                    engine.preferences.putInt(engine.wallpaperService.getString(R.string.preferences_keys_rating_notification_wallpaper_change_count), ++wallpaperChanges);


                    // The prompt fires on every 30th counted change: a stored 29 becomes 30, 30 %
                    // 30 == 0, and showRatingNotification receives 30; the next prompt comes at
                    // 60.
                    if (wallpaperChanges % 30 == 0) {
                        NotificationUtils.showRatingNotification(engine.wallpaperService.getApplicationContext(), wallpaperChanges);
                    }
                }

                AnalyticsUtils.trackEvent(engine.wallpaperService.getApplicationContext(), "wallpaper", "change-wallpaper");
            }
        }
    }
}
