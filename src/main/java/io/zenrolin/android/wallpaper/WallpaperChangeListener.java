/*
 * Callback fired once a wallpaper cross-fade finishes swapping pictures.
 */
package io.zenrolin.android.wallpaper;

public interface WallpaperChangeListener {

    public void onWallpaperChanged();

}
