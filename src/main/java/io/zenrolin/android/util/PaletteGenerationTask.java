/*
 * Hands a wallpaper bitmap to LiveWallpaperSource off the main thread.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.actionlauncher.api.LiveWallpaperSource;

class PaletteGenerationTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
        // Expects exactly the Context and then the Bitmap, in that order. Other types throw
        // ClassCastException.
        Context context = (Context) params[0];
        Bitmap wallpaperBitmap = (Bitmap) params[1];
        try {
            LiveWallpaperSource.with(context).setBitmapSynchronous(wallpaperBitmap).run();
        } catch (OutOfMemoryError e) {
            Logger.logError("ActionPaletteGenerationAsyncTask", e);
        } catch (IllegalArgumentException e) {
            Logger.logError("ActionPaletteGenerationAsyncTask", e);
        } catch (IllegalStateException e) {
            Logger.logError("ActionPaletteGenerationAsyncTask", e);
        }
        return null;
    }
}
