/*
 * Load task for the wallpaper whose row is flagged current.
 */
package io.zenrolin.android.wallpaper;

public class CurrentWallpaperTask extends WallpaperByCurrentTask {
    public CurrentWallpaperTask(int type) {
        super(type, true);
    }

}
