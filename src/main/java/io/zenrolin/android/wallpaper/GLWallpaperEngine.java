package io.zenrolin.android.wallpaper;

import android.opengl.GLDebugHelper;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import io.zenrolin.android.util.Logger;

import java.io.Writer;

import javax.microedition.khronos.opengles.GL;

/**
 * Wallpaper engine that draws with OpenGL ES 2 on its own {@link GLThread}, in the manner of
 * GLSurfaceView: set the EGL config chooser and debug flags first, then setRenderer (which starts
 * the thread), then the render mode. Work for the renderer goes through queueEvent; in
 * RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender.
 */
public abstract class GLWallpaperEngine extends WallpaperService.Engine {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * The service this engine belongs to.
     */
    final GLWallpaperService service;

    private GLThread glThread;
    private GLSurfaceView.EGLConfigChooser eglConfigChooser;
    private int debugFlags;

    GLWallpaperEngine(GLWallpaperService service) {
        service.super();
        this.service = service;
    }

    /**
     * Flags of GLSurfaceView: DEBUG_CHECK_GL_ERROR (1) and DEBUG_LOG_GL_CALLS (2). They apply to
     * the GL object handed to the renderer.
     */
    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    /**
     * Chooses the EGL config closest to the given sizes, for OpenGL ES 2.
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        checkRenderThreadState();
        eglConfigChooser = new ColorDepthConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize, 2);
    }

    /**
     * Starts the GL thread with the given renderer. Call once.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        checkRenderThreadState();
        if (eglConfigChooser == null) {
            eglConfigChooser = new DepthConfigChooser(true, 2);
        }
        glThread = new GLThread(renderer, eglConfigChooser, new EglContextFactory(2), new WindowSurfaceFactory(), new DebugWrapper());
        glThread.start();
    }

    public void setRenderMode(int renderMode) {
        glThread.setRenderMode(renderMode);
    }

    public void requestRender() {
        glThread.requestRender();
    }

    /**
     * Runs the event on the GL thread.
     */
    public void queueEvent(Runnable event) {
        glThread.queueEvent(event);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        glThread.surfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        glThread.onWindowResize(width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        glThread.surfaceDestroyed();
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (glThread != null) {
            glThread.requestExitAndWait();
        }
    }

    private void checkRenderThreadState() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this engine.");
        }
    }

    /**
     * Wraps the GL object as the debug flags ask.
     */
    private class DebugWrapper implements GLSurfaceView.GLWrapper {
        @Override
        public GL wrap(GL gl) {
            if (debugFlags == 0) {
                return gl;
            }
            int configFlags = (debugFlags & GLSurfaceView.DEBUG_CHECK_GL_ERROR) != 0 ? GLDebugHelper.CONFIG_CHECK_GL_ERROR : 0;
            Writer log = (debugFlags & GLSurfaceView.DEBUG_LOG_GL_CALLS) != 0 ? new LogWriter() : null;
            return GLDebugHelper.wrap(gl, configFlags, log);
        }
    }

    /**
     * Writes the logged GL calls line by line to the debug log.
     */
    private static class LogWriter extends Writer {
        private final StringBuilder line = new StringBuilder();

        @Override
        public void write(char[] buf, int offset, int count) {
            for (int i = offset; i < offset + count; i++) {
                if (buf[i] == '\n') {
                    flush();
                } else {
                    line.append(buf[i]);
                }
            }
        }

        @Override
        public void flush() {
            if (line.length() > 0) {
                Logger.debug("GLWallpaperEngine", "%s", line);
                line.setLength(0);
            }
        }

        @Override
        public void close() {
            flush();
        }
    }
}
