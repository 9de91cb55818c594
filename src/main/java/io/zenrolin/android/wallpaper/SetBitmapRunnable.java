/*
 * Ends a cross-fade as the alpha animation's end action: it promotes the incoming picture, resets
 * alpha and viewports, and notifies the waiting listener once.
 */
package io.zenrolin.android.wallpaper;

import io.zenrolin.android.ZenroLinApplication;

class SetBitmapRunnable implements Runnable {

    final WallpaperRenderer renderer;

    SetBitmapRunnable(WallpaperRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        ZenroLinApplication.getInstance(renderer.context).trackEvent("WallpaperRenderer", "[setBitmap][run]");
        // destroy current bitmap
        if (renderer.glPicture != null) {
            ZenroLinApplication.getInstance(renderer.context).trackEvent("WallpaperRenderer", "[setBitmap][run] destroy mGLPicture");
            renderer.glPicture.deleteTextures();
        }
        // switch mNextBitmap with mCurrentBitmap (by reference)
        if (renderer.nextGlPicture != null) {
            ZenroLinApplication.getInstance(renderer.context).trackEvent("WallpaperRenderer", "[setBitmap][run] switch mNextGLPicture to mGLPicture");
            // Promoted so onDrawFrame stops drawing it as the incoming picture.
            renderer.glPicture = renderer.nextGlPicture;
            // Alpha is 1 when the fade ends, which would draw the promoted picture at (1 - 1) *
            // opacity. The reset to 0 that follows restores full opacity.
            renderer.nextGlPicture = null;
        }
        // set alpha to default value again
        renderer.alphaAnimator.from(0.0f);
        // calculate viewport
        renderer.calculateViewports();
        // notify WallpaperChangeListener
        if (renderer.listener != null) { // can be null
            ZenroLinApplication.getInstance(renderer.context).trackEvent("WallpaperRenderer", "[setBitmap][run] call mWallpaperChangeListener.onWallpaperChanged()");
            renderer.listener.onWallpaperChanged();
            // Cleared so the listener fires only once.
            renderer.listener = null;
        } else {
            ZenroLinApplication.getInstance(renderer.context).trackEvent("WallpaperRenderer", "[setBitmap][run] mWallpaperChangeListener == null");
        }
    }
}
