/*
 * Creates and destroys OpenGL ES contexts that request the client version given to the
 * constructor.
 */
package io.zenrolin.android.wallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Helper class which creates an OpenGL ES context.
 */
class EglContextFactory implements GLSurfaceView.EGLContextFactory {

    private int clientVersion;

    EglContextFactory(int client_version) {
        this.clientVersion = client_version;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        final int[] attribList = {
                EGL_CONTEXT_CLIENT_VERSION, clientVersion,
                EGL10.EGL_NONE
        };

        // A client version of 0 passes no attribute list and leaves the version to EGL's default.
        // Any other value requests it through EGL_CONTEXT_CLIENT_VERSION, and no context is
        // shared.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                (clientVersion != 0) ? attribList : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
