/*
 * Stand-in for Action Launcher's LiveWallpaperSource API, with which a live wallpaper hands its
 * current picture to that launcher (another app, a host) to colour itself by. There is no such
 * launcher here: run() only keeps the last bitmap it was given.
 */
package com.actionlauncher.api;

import android.content.Context;
import android.graphics.Bitmap;

public class LiveWallpaperSource {

    private static Bitmap lastBitmap;

    private final Context context;

    private Bitmap bitmap;

    private LiveWallpaperSource(Context context) {
        this.context = context;
    }

    public static LiveWallpaperSource with(Context context) {
        return new LiveWallpaperSource(context);
    }

    public LiveWallpaperSource setBitmapSynchronous(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void run() {
        synchronized (LiveWallpaperSource.class) {
            lastBitmap = bitmap;
        }
    }
}
