/*
 * Crossfades the three wallpapers of a RecurringWallpaperChangesDeviceMovieView on each clock
 * cycle, stepping the view's shared changeCount through 0, 1 and 2.
 */
package io.zenrolin.android.view.catwalk;

import io.zenrolin.android.util.AnimatorUtils;

/**
 * Changes the wallpaper every time it cycles.
 */
class WallpaperCycleListener implements CycleListener {

    final RecurringWallpaperChangesDeviceMovieView movieView;

    WallpaperCycleListener(final RecurringWallpaperChangesDeviceMovieView movieView) {
        this.movieView = movieView;
    }

    @Override
    public void onCycle() {
        movieView.changeCount += 1;

        // Wraps after 2, so the order repeats: 0 fades wallpaperTheVerge into
        // wallpaperBleacherReport, 1 fades that into wallpaperNationalGeographic, and 2 fades that
        // back into wallpaperTheVerge.
        if (movieView.changeCount > 2) {
            movieView.changeCount = 0;
        }

        switch (movieView.changeCount) {
            case 0:
                AnimatorUtils.fadeOut(movieView.wallpaperTheVerge).start();
                AnimatorUtils.fadeIn(movieView.wallpaperBleacherReport).start();
                break;
            case 1:
                AnimatorUtils.fadeOut(movieView.wallpaperBleacherReport).start();
                AnimatorUtils.fadeIn(movieView.wallpaperNationalGeographic).start();
                break;
            case 2:
                AnimatorUtils.fadeOut(movieView.wallpaperNationalGeographic).start();
                AnimatorUtils.fadeIn(movieView.wallpaperTheVerge).start();
                break;
            default:
                break;
        }


        movieView.invalidate();
    }
}
