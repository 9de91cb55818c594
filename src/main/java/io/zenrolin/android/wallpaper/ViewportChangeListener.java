/*
 * Callback the renderer fires when viewports or opacity change.
 */
package io.zenrolin.android.wallpaper;

public interface ViewportChangeListener {
    public void onViewportChanged();
}
