/*
 * Creates and destroys EGL window surfaces, retrying creation while EGL returns null.
 */
package io.zenrolin.android.wallpaper;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Helper class creates the GL surface.
 */
class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {

    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
                                          Object native_window) {
        EGLSurface result = null;
        // Retries every 10 ms until EGL returns a surface. Returns null if creation throws
        // or the thread is interrupted.
        do {
            try {
                // No attribute list is passed, so EGL uses its default window surface attributes.
                result = egl.eglCreateWindowSurface(display, config, native_window, null);
            } catch (Throwable e) {
                // A throw ends the retries at once, and the null result makes
                // EglHelper.createSurface fail.
                Log.e("WindowSurfaceFactory", "eglCreateWindowSurface failed", e);
                return null;
            }
            if (result == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers further up the thread still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        } while (result == null);

        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
