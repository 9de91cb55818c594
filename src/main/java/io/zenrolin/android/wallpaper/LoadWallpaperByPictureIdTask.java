/*
 * Loads a cached wallpaper for one picture id, limiting the query to rows with that picture_id.
 */
package io.zenrolin.android.wallpaper;

import android.util.Log;

import io.zenrolin.android.util.Logger;

/**
 * Task responsible to loading and resize picture with specified ID
 */
public class LoadWallpaperByPictureIdTask extends LoadWallpaperTask {

    private final String pictureId;

    public LoadWallpaperByPictureIdTask(int type, String pictureId) {
        super(type);

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperManager - LoadWallpaperByCurrentTask", "[LoadWallpaperByPictureIdTask] pictureId=%s", pictureId);
        }

        this.pictureId = pictureId;
    }

    @Override
    protected String getSelection() {
        return "picture_id = ? ";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The id is bound as the single argument of the ? in getSelection.
        return new String[] { pictureId };
    }
}
