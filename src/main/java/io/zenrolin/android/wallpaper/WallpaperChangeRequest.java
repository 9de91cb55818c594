/*
 * Holds, in final fields, an engine, the loaded wallpaper it should show, and whether the change
 * animates.
 */
package io.zenrolin.android.wallpaper;

class WallpaperChangeRequest {

    final WallpaperEngine renderer;

    final LoadedWallpaper info;

    final boolean animate;

    public WallpaperChangeRequest(WallpaperEngine renderer, LoadedWallpaper info, boolean animate) {
        this.renderer = renderer;
        this.info = info;
        this.animate = animate;
    }

}
