/*
 * Manages one EGL display, config, context and window surface through the pluggable config
 * chooser, context factory and surface factory. Calls go in this order: start, then createSurface
 * for each new window, swapBuffers each frame, destroySurface when the window goes, and finish to
 * release everything. start only creates what is still null, so starting again after
 * destroySurface keeps the same context and config.
 */
package io.zenrolin.android.wallpaper;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * An EGL helper class.
 */
class EglHelper {
    private GLSurfaceView.EGLConfigChooser configChooser;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private GLSurfaceView.GLWrapper wrapper;

    /**
     * Package-visible. It is null until start chooses a config, and null again after finish.
     */
    EGLConfig eglConfig;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private EGL10 egl;

    public EglHelper(GLSurfaceView.EGLConfigChooser chooser, GLSurfaceView.EGLContextFactory context_factory,
                     GLSurfaceView.EGLWindowSurfaceFactory surface_factory, GLSurfaceView.GLWrapper gl_wrapper) {
        configChooser = chooser;
        contextFactory = context_factory;
        surfaceFactory = surface_factory;
        wrapper = gl_wrapper;
    }

    public void start() {
        if (egl == null) {
            egl = (EGL10) EGLContext.getEGL();
        }

        if (eglDisplay == null) {
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        }

        // eglInitialize runs only when no config is held, that is on the first start or after
        // finish, so the display is initialized before the chooser queries it.
        if (eglConfig == null) {
            final int[] version = new int[2];
            egl.eglInitialize(eglDisplay, version);

            eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        }

        if (eglContext == null) {
            eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);

            // A factory may report failure either as null or as EGL_NO_CONTEXT, and both stop
            // start.
            if ((eglContext == null) || (eglContext == EGL10.EGL_NO_CONTEXT)) {
                throw new RuntimeException("createContext failed");
            }
        }

        eglSurface = null;
    }

    public GL createSurface(SurfaceHolder holder) {
        // The old surface is unbound from the thread before it is destroyed, so a surface that is
        // still current is never destroyed.
        if ((eglSurface != null) && (eglSurface != EGL10.EGL_NO_SURFACE)) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
        }

        eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);
        if ((eglSurface == null) || (eglSurface == EGL10.EGL_NO_SURFACE)) {
            throw new RuntimeException("createWindowSurface failed");
        }

        // Binding the surface and context to the calling thread is what makes the returned GL
        // usable from this thread.
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed.");
        }

        GL gl = eglContext.getGL();

        if (wrapper != null) {
            gl = wrapper.wrap(gl);
        }

        return gl;
    }

    public boolean swapBuffers() {
        egl.eglSwapBuffers(eglDisplay, eglSurface);
        // Only a lost context yields false, which tells the caller the context must be rebuilt.
        // Other errors after the swap still return true.
        return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
    }

    public void destroySurface() {
        if ((eglSurface != null) && (eglSurface != EGL10.EGL_NO_SURFACE)) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    /**
     * Call destroySurface first. finish releases the context, then the display and its config, so
     * a later start initializes a new display and chooses its config again.
     */
    public void finish() {
        if (eglContext != null) {
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }

        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
            eglConfig = null;
        }
    }
}
