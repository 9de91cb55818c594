/*
 * Load task selecting wallpaper rows whose current flag is 0.
 */
package io.zenrolin.android.wallpaper;

public class NonCurrentWallpaperTask extends WallpaperByCurrentTask {

    public NonCurrentWallpaperTask(int priority) {
        super(priority, false);
    }

}
