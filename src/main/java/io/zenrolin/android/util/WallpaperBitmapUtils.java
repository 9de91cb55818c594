package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.Bitmap;

public class WallpaperBitmapUtils {

    /**
     * Hands a newly shown wallpaper bitmap to the launcher palette source on a background thread.
     */
    public static void onWallpaperBitmapChanged(Context context, Bitmap bitmap) {
        new PaletteGenerationTask().execute(context, bitmap);
    }
}
