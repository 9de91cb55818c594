/*
 * Finds, off the main thread, the first stored picture with a readable cached bitmap and returns
 * it with its entity, or returns null. doInBackground hands its parameters to loadWallpaper, which
 * queries pictures with a subclass's selection and walks them in priority order. For each picture
 * it tries a quadratic bitmap, then one in the task's portrait or landscape type, then the
 * original, which it resizes and stores. Pictures without sources are deleted unless current, then
 * skipped.
 */
package io.zenrolin.android.wallpaper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.format.Formatter;
import android.util.Log;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;

import java.util.List;

/**
 * Tasks responsible for loading and resize picture. You must provide initial parameters:
 * context and textureSize
 *
 * @see #type
 */
abstract class LoadWallpaperTask extends AsyncTask<Object, Void, LoadedWallpaper> {

    @Override
    protected LoadedWallpaper doInBackground(Object[] params) {
        return loadWallpaper(params);
    }

    /**
     * Either 2 (portrait) or 3 (landscape). The constructor rejects any other value, so the
     * default branch of the later switch is never reached.
     */
    private int type;

    public LoadWallpaperTask(int type) {
        switch (type) {
            case 2: // TYPE_PORTRAIT
            case 3: // TYPE_LANDSCAPE
                this.type = type;
                break;
            default:
                throw new IllegalArgumentException("Unsupported type");
        }
    }

    /**
     * Helper method used for loading wallpaper from cache
     *
     * @param params contains context and textureSize.
     *               Context context = (Context) params[0];
     *               int textureSize = (int) params[1]
     *
     * @return returns null if no picture in the cache
     *
     * @see #doInBackground(Object...)
     */
    protected final LoadedWallpaper loadWallpaper(Object... params) {
        // Length is checked first, so the casts below never meet a missing or wrongly typed
        // argument. A boxed Integer passes and is unboxed into textureSize.
        if (params.length < 2 || !(params[0] instanceof Context) || !(params[1] instanceof Integer)) {
            throw new IllegalArgumentException("You must provide 2 arguments");
        }

        final Context context = (Context) params[0];
        final int textureSize = (int) params[1];

        final SQLiteDatabase db = ZenroLinApplication.getInstance(context).getWritableDb();
        final WallpaperController wallpaperController = ZenroLinApplication.getInstance(context).getBitmapCache();

        // Rows come highest priority first, then most recently calculated, then oldest created, so
        // the earliest row with a usable cached bitmap wins.
        final List<PictureEntity> picturesEntities = PictureEntity.query(db,
                getSelection(),
                getSelectionArgs(),
                "priority DESC, calculated_at DESC, created_at ASC");

        final int picturesEntitiesSize = picturesEntities.size();

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperManager - LoadWallpaperTask", "[doInBackground] picturesEntitiesSize=%d", picturesEntitiesSize);
        }

        // Turns false once any lookup reports the picture cached, even if the bitmap it then
        // returns is null. It only feeds the final warning.
        boolean noPicturesCached = true;

        for (int i = 0; i < picturesEntitiesSize; i++) {
            final PictureEntity pictureEntity = picturesEntities.get(i);

            // A null sources list is treated like an empty one.
            int sourcesSize = (pictureEntity.sources == null) ? 0 : pictureEntity.sources.size();

            // if pictureEntity doesn't have any sources, check for next pictureEntity
            if (sourcesSize < 1) {
                // delete it unless it is the current one
                if (pictureEntity.current == false) {
                    // The row is deleted from the database only; the list already loaded is
                    // unchanged, so the loop index stays valid.
                    pictureEntity.delete(db);
                }
                // log error
                Exception e = new Exception("No sources found for pictureId=" + pictureEntity.pictureId + " - continue with next picture");
                Logger.logError("WallpaperManager - LoadWallpaperTask", e);

                continue;
            }

            // The lookup order is type 1, then the task's type, then type 0. A hit whose bitmap
            // comes back null falls through to the next type.
            Bitmap bitmap;


            // try to get TYPE_QUADRATIC first
            if (wallpaperController.hasPictureOfType(pictureEntity.pictureId, 1)) {
                noPicturesCached = false;

                ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] ## TYPE_QUADRATIC"));
                bitmap = wallpaperController.getBitmapOfType(pictureEntity.pictureId, 1);
                if (bitmap != null) {
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: width=%d, height=%d", bitmap.getWidth(), bitmap.getHeight()));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: size=%s", Formatter.formatFileSize(context, bitmap.getByteCount())));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: config=%s", bitmap.getConfig()));

                    // A quadratic hit is returned as stored, without resizing to textureSize.
                    return new LoadedWallpaper(pictureEntity, bitmap);
                }
            }

            // try to get TYPE_PORTRAIT/TYPE_LANDSCAPE next
            if (wallpaperController.hasPictureOfType(pictureEntity.pictureId, type)) {
                noPicturesCached = false;

                switch (type) {
                    case 2:
                        ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] ## TYPE_PORTRAIT"));
                        break;
                    case 3:
                        ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] ## TYPE_LANDSCAPE"));
                        break;
                    default:
                        throw new IllegalArgumentException("Unsupported type");
                }

                // With type 3 only a landscape bitmap is tried here, and a cached portrait one is
                // ignored. The hit is returned unscaled.
                bitmap = wallpaperController.getBitmapOfType(pictureEntity.pictureId, type);
                if (bitmap != null) {
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: width=%d, height=%d", bitmap.getWidth(), bitmap.getHeight()));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: size=%s", Formatter.formatFileSize(context, bitmap.getByteCount())));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: config=%s", bitmap.getConfig()));

                    return new LoadedWallpaper(pictureEntity, bitmap);
                }
            }

            // resize TYPE_ORIGINAL if no other type is found
            if (wallpaperController.hasPictureOfType(pictureEntity.pictureId, 0)) {
                noPicturesCached = false;

                ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] ## TYPE_ORIGINAL"));
                bitmap = wallpaperController.getBitmapOfType(pictureEntity.pictureId, 0);
                if (bitmap != null) {
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: width=%d, height=%d", bitmap.getWidth(), bitmap.getHeight()));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: size=%s", Formatter.formatFileSize(context, bitmap.getByteCount())));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] bitmap: config=%s", bitmap.getConfig()));

                    // resizeAndPut receives the task's type and textureSize. It may hand back the
                    // very same bitmap object.
                    Bitmap scaledBitmap = wallpaperController.resizeAndPut(pictureEntity.pictureId, bitmap, type, textureSize, false);

                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] scaledBitmap: width=%d, height=%d", scaledBitmap.getWidth(), scaledBitmap.getHeight()));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] scaledBitmap: size=%s", Formatter.formatFileSize(context, scaledBitmap.getByteCount())));
                    ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] scaledBitmap: config=%s", scaledBitmap.getConfig()));

                    // The source is recycled only when a different bitmap came back, so the bitmap
                    // returned is never a recycled one.
                    if (scaledBitmap != bitmap) {
                        ZenroLinApplication.getInstance(context).trackEvent("WallpaperManager - LoadWallpaperTask", String.format("[doInBackground] ## recycle"));
                        bitmap.recycle();
                        bitmap = scaledBitmap;
                    }

                    return new LoadedWallpaper(pictureEntity, bitmap);
                }
            }

            // Reached when every lookup missed or returned null. The warning queries all four
            // types again to show which ones were present.
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperManager - LoadWallpaperTask",
                        "[doInBackground] retrieved null bitmap for pictureId=%s, wallpaperManager.has(TYPE_ORIGINAL)=%b, wallpaperManager.has(TYPE_QUADRATIC)=%b, wallpaperManager.has(TYPE_PORTRAIT)=%b, wallpaperManager.has(TYPE_LANDSCAPE)=%b"
                        , pictureEntity.pictureId
                        , wallpaperController.hasPictureOfType(pictureEntity.pictureId, 0)
                        , wallpaperController.hasPictureOfType(pictureEntity.pictureId, 1)
                        , wallpaperController.hasPictureOfType(pictureEntity.pictureId, 2)
                        , wallpaperController.hasPictureOfType(pictureEntity.pictureId, 3));
            }

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("WallpaperManager - LoadWallpaperTask", "[doInBackground] Bitmap with pictureId=%s is not found in the cache. Go to next picture", pictureEntity.pictureId);
            }
        }

        // The loop found nothing, so memory class and low-RAM flags are logged as context before
        // returning null.
        final int memoryClass = DisplayUtils.getMemoryClass(context);
        final boolean[] isLowRamDevice = DisplayUtils.getLowRamDeviceInfo(context);

        if (Logger.isLoggableLevel(Log.WARN)) {
            Logger.warn("WallpaperManager - LoadWallpaperTask", "[doInBackground] picturesEntitiesSize=%d, noPicturesCached=%b, memoryClass=%d, isLowRamDevice={%b,%b}"
                    , picturesEntitiesSize
                    , noPicturesCached
                    , memoryClass
                    , isLowRamDevice[0]
                    , isLowRamDevice[1]);
        }

        // Null means no listed picture had a readable cached bitmap, which includes an empty query
        // result.
        return null;
    }

    /**
     * Return the where clause to use when querying the DB
     */
    abstract protected String getSelection();

    /**
     * Return the params for the where clause
     */
    abstract protected String[] getSelectionArgs();


}
