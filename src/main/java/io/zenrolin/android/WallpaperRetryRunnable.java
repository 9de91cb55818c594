/*
 * Asks the wallpaper task's tutorial activity to refresh its current tutorial step when run.
 */
package io.zenrolin.android;

class WallpaperRetryRunnable implements Runnable {

    final LoadCurrentWallpaperTask task;

    WallpaperRetryRunnable(LoadCurrentWallpaperTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.screen.activity.refreshTutorialStep();
    }
}
