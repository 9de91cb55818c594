package io.zenrolin.android.view;

import android.view.View;

/**
 * Waits for the first layout that gives the wallpaper view a size, then activates it and loads
 * its wallpaper, since the loaders size their bitmaps to the view.
 */
class WallpaperLayoutListener implements View.OnLayoutChangeListener {
    final WallpaperView wallpaperView;

    WallpaperLayoutListener(WallpaperView wallpaperView) {
        this.wallpaperView = wallpaperView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left <= 0 || bottom - top <= 0) {
            return;
        }
        v.removeOnLayoutChangeListener(this);

        wallpaperView.active = true;
        wallpaperView.refreshWallpaper();
    }
}
