/*
 * Narrows LoadWallpaperTask's query to rows whose current column equals a bound flag: "1" when
 * loading the current wallpaper and "0" otherwise. The flag is logged at INFO level.
 */
package io.zenrolin.android.wallpaper;

import android.util.Log;

import io.zenrolin.android.util.Logger;

abstract class WallpaperByCurrentTask extends LoadWallpaperTask {

    private final boolean loadCurrentWallpaper;

    public WallpaperByCurrentTask(int type, boolean loadCurrentWallpaper) {
        super(type);
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("LoadWallpaperByCurrentTask", "[LoadWallpaperByCurrentTask] loadCurrentWallpaper=%b", loadCurrentWallpaper);
        }
        this.loadCurrentWallpaper = loadCurrentWallpaper;
    }

    @Override
    protected String getSelection() {
        return "current = ? ";
    }

    @Override
    protected String[] getSelectionArgs() {
        // One argument for the single placeholder in the selection.
        return new String[]{loadCurrentWallpaper ? "1" : "0"};
    }
}
