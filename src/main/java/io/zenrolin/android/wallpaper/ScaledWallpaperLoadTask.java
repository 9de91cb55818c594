/*
 * Builds a screen-sized wallpaper from the bundled default drawable on a background thread. It
 * decodes a downsampled RGB_565 copy, then scales and crops it with
 * WallpaperController.scaleToFill for the orientation chosen at construction and the GL texture
 * limit passed to execute.
 */
package io.zenrolin.android.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;

import io.zenrolin.android.R;
import io.zenrolin.android.util.BitmapUtils;
import io.zenrolin.android.util.Logger;

public class ScaledWallpaperLoadTask extends AsyncTask<Object, Void, LoadedWallpaper> {

    private int type;

    @Override
    protected LoadedWallpaper doInBackground(Object... params) {
        return loadScaledWallpaper(params);
    }

    // Supported types: 2 = portrait, 3 = landscape
    public ScaledWallpaperLoadTask(int type) {
        // Only 2 and 3 are accepted, so the default branch in loadScaledWallpaper cannot be
        // reached.
        switch (type) {
            case 2:
            case 3:
                this.type = type;
                break;
            default:
                throw new IllegalArgumentException("Unsupported type");
        }
    }

    protected LoadedWallpaper loadScaledWallpaper(Object... params) {
        // params[0] must be a Context and params[1] an Integer texture limit; both are cast
        // unchecked, so other input throws.
        final Context context = (Context) params[0];
        int glMaxTextureSize = (Integer) params[1];
        final Point screenSize = WallpaperController.getScreenSize(context);
        final int desiredWidth, desiredHeight;
        switch (type) {
            case 2:
                // Example: a 1920x1080 screen reading gives 1080x1920 for type 2 and 1920x1080 for
                // type 3.
                desiredWidth = Math.min(screenSize.x, screenSize.y);
                desiredHeight = Math.max(screenSize.x, screenSize.y);
                break;
            case 3:
                desiredWidth = Math.max(screenSize.x, screenSize.y);
                desiredHeight = Math.min(screenSize.x, screenSize.y);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type");
        }
        LoadedWallpaper loadedWallpaper = null;
        try {
            // memory consumption of 16 bits per pixel
            final Bitmap.Config prefConfig = Bitmap.Config.RGB_565;
            final Bitmap decoded = BitmapUtils.decodeSampledResource(
                    context.getResources(),
                    R.drawable.default_wallpaper, desiredWidth, desiredHeight,
                    prefConfig
            );
            final Bitmap scaled = WallpaperController.scaleToFill(context, decoded, desiredWidth, desiredHeight, glMaxTextureSize);
            loadedWallpaper = new LoadedWallpaper(null, scaled);
        } catch (OutOfMemoryError e) {
            Logger.logError("LoadWallpaperTask", e);
        }
        return loadedWallpaper;
    }

}
