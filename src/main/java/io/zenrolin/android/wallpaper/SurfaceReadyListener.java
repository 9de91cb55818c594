/*
 * Callback the renderer fires after finishing GL surface setup.
 */
package io.zenrolin.android.wallpaper;

public interface SurfaceReadyListener {
    public void onSurfaceReady();
}
