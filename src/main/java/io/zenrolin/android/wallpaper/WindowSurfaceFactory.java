package io.zenrolin.android.wallpaper;

import android.opengl.GLSurfaceView;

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
        // Retries every 10 ms until EGL returns a surface. Exceptions and interrupts are
        // swallowed, so this returns only on success.
        do {
            try {
                result = egl.eglCreateWindowSurface(display, config, native_window, null);
            } catch (Throwable ignored) {
            }
            if (result == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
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
