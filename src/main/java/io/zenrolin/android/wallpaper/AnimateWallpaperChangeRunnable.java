/*
 * Applies an already loaded wallpaper bitmap to the engine's renderer, handing it a
 * WallpaperChangedCallback built on this runnable as the completion handler. When the renderer is
 * missing, or its surface has not been created yet, it only records a tracking event (plus a
 * warning log for the missing renderer) and the wallpaper is not applied.
 */
package io.zenrolin.android.wallpaper;

import android.util.Log;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.Logger;

class AnimateWallpaperChangeRunnable implements Runnable {
    final WallpaperEngine engine;
    final LoadedWallpaper wallpaperInfo;


    AnimateWallpaperChangeRunnable(WallpaperEngine engine, LoadedWallpaper wallpaperInfo) {
        this.engine = engine;
        this.wallpaperInfo = wallpaperInfo;
    }

    @Override
    public void run() {
        if (engine.wallpaperRenderer == null) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[animateWallpaperChange][run] wallpaperRenderer == null");

            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperEngine", "[run] wallpaperRenderer == null");
            }
        } else if (!engine.wallpaperRenderer.isSurfaceCreated()) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[animateWallpaperChange][run] !wallpaperRenderer.isSurfaceCreated()");
        } else {
            engine.wallpaperRenderer.setBitmap(wallpaperInfo.getBitmap(), new WallpaperChangedCallback(this));
        }
    }
}
