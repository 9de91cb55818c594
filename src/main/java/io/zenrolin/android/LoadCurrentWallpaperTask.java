/*
 * Handles the result of loading the current wallpaper for the tutorial. It always schedules a
 * tutorial step refresh 600 ms later. When a wallpaper with a bitmap arrives while the grid is on
 * screen, it also builds a TutorialDeckView that starts from the activity's drag point.
 */
package io.zenrolin.android;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.ContextThemeWrapper;

import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.deck.TutorialDeckView;
import io.zenrolin.android.wallpaper.CurrentWallpaperTask;
import io.zenrolin.android.wallpaper.LoadedWallpaper;

/**
 * Loads the current wallpaper and shows it in a tutorial deck
 */
class LoadCurrentWallpaperTask extends CurrentWallpaperTask {

    final int position;
    final TutorialEventHandler screen;

    LoadCurrentWallpaperTask(TutorialEventHandler screen, int panZoomStartFlags, int position) {
        super(panZoomStartFlags);
        this.screen = screen;
        this.position = position;
    }

    @Override
    protected void onPostExecute(LoadedWallpaper wallpaper) {
        onWallpaperLoaded(wallpaper);
    }

    protected void onWallpaperLoaded(LoadedWallpaper wallpaper) {

        // This runnable is posted before any checks, so the step refresh runs even when loading
        // failed or the bitmap is missing.
        screen.activity.gridView.postDelayed(new WallpaperRetryRunnable(this), 600);

        if(wallpaper == null) {
            if(Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("TutorialActivity", "[onPostExecute] LoadCurrentWallpaperTask failed");
            }
        } else {

            // A result without a bitmap is logged as an error and gets no deck view.
            if(!wallpaper.hasBitmap()) {
                Logger.logError("TutorialActivity", new Exception("LoadCurrentWallpaperTask returned wallpaperInfo with null bitmap"));
                return;
            }

            Rect tileRect = new Rect();
            Point touchPoint = new Point();

            // getGlobalVisibleRect returns false when no part of the grid is visible, and in that
            // case no deck view is created.
            if (screen.activity.gridView.getGlobalVisibleRect(tileRect, touchPoint)) {

                if (!DisplayUtils.isStatusBarTranslucent()) {
                    // Without a translucent status bar, the drag start y is moved up by the status
                    // bar height, and the new value is written back into the activity field.
                    screen.activity.dragStartY -= DisplayUtils.getStatusBarHeight(screen.activity);
                }

                new TutorialDeckView(new ContextThemeWrapper(screen.activity.getBaseContext(), R.style.AppTheme), wallpaper.getPictureEntity(), wallpaper.getBitmap(), position, screen.activity.dragStartX, screen.activity.dragStartY);
            }
        }
    }
}
