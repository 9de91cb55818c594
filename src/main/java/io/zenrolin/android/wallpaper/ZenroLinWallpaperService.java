package io.zenrolin.android.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Main service for displaying an animated wallpaper.
 */
public class ZenroLinWallpaperService extends GLWallpaperService {
    int state = 0;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each call creates a separate engine bound to this service.
        return new WallpaperEngine(this);
    }
}
