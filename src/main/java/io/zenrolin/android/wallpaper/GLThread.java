package io.zenrolin.android.wallpaper;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import io.zenrolin.android.util.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread of one {@link GLWallpaperEngine}. It owns the EGL context and window surface
 * (through {@link EglHelper}), runs queued events in order, and drives the renderer:
 * onSurfaceCreated for each new surface, onSurfaceChanged for each new size, and onDrawFrame when
 * a render was requested (every loop in RENDERMODE_CONTINUOUSLY).
 * <p/>
 * If EGL cannot be set up (no GPU, as on a test host), the failure is logged and the renderer is
 * driven all the same with a null GL: its own state (pictures, fades, listeners) moves on, while
 * its GL calls have no surface to draw on. Errors thrown by events or the renderer are logged and
 * do not end the thread.
 */
class GLThread extends Thread {

    private static final String TAG = "GLThread";

    /**
     * Frame pacing used when there is no EGL surface whose buffer swap would wait for the display.
     */
    private static final long FRAME_MILLIS_WITHOUT_EGL = 16;

    private final GLSurfaceView.Renderer renderer;
    private final EglHelper eglHelper;

    // Guarded by this
    private final ArrayList<Runnable> eventQueue = new ArrayList<>();
    private SurfaceHolder holder;
    private boolean hasSurface;
    private boolean holdsSurface;
    private boolean exitRequested;
    private boolean exited;
    private boolean sizeChanged = true;
    private boolean renderRequested = true;
    private int width;
    private int height;
    private int renderMode = GLWallpaperEngine.RENDERMODE_CONTINUOUSLY;

    GLThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser chooser,
             GLSurfaceView.EGLContextFactory contextFactory,
             GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory, GLSurfaceView.GLWrapper wrapper) {
        super("GLThread");
        this.renderer = renderer;
        this.eglHelper = new EglHelper(chooser, contextFactory, surfaceFactory, wrapper);
    }

    @Override
    public void run() {
        boolean eglReady = false;
        try {
            GL10 gl = null;

            while (true) {
                Runnable event = null;
                boolean createSurface = false;
                boolean releaseSurface = false;
                boolean changeSize = false;
                int w = 0;
                int h = 0;
                SurfaceHolder surfaceHolder = null;

                synchronized (this) {
                    while (true) {
                        if (exitRequested) {
                            return;
                        }

                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }

                        if (!hasSurface && holdsSurface) {
                            releaseSurface = true;
                            break;
                        }

                        if (hasSurface && width > 0 && height > 0) {
                            createSurface = !holdsSurface;
                            changeSize = createSurface || sizeChanged;

                            if (changeSize || renderRequested || renderMode == GLWallpaperEngine.RENDERMODE_CONTINUOUSLY) {
                                sizeChanged = false;
                                renderRequested = false;
                                w = width;
                                h = height;
                                surfaceHolder = holder;
                                break;
                            }
                        }

                        wait();
                    }
                }

                if (event != null) {
                    runSafely(event);
                    continue;
                }

                if (releaseSurface) {
                    if (eglReady) {
                        try {
                            eglHelper.destroySurface();
                        } catch (Throwable t) {
                            Logger.logError(TAG, t);
                        }
                    }

                    synchronized (this) {
                        holdsSurface = false;
                        notifyAll();
                    }
                    continue;
                }

                if (createSurface) {
                    gl = null;
                    boolean started = false;
                    try {
                        eglHelper.start();
                        started = true;
                        gl = (GL10) eglHelper.createSurface(surfaceHolder);
                        eglReady = true;
                    } catch (Throwable t) {
                        eglReady = false;
                        if (started) {
                            try {
                                eglHelper.finish();
                            } catch (Throwable t2) {
                                Logger.logError(TAG, t2);
                            }
                        }
                        if (Logger.isLoggableLevel(Log.WARN)) {
                            Logger.warn(TAG, "[run] EGL is not available, rendering without a surface: %s", t);
                        }
                    }

                    synchronized (this) {
                        holdsSurface = true;
                    }

                    try {
                        renderer.onSurfaceCreated(gl, eglHelper.eglConfig);
                    } catch (Throwable t) {
                        Logger.logError(TAG, t);
                    }
                }

                if (changeSize) {
                    try {
                        renderer.onSurfaceChanged(gl, w, h);
                    } catch (Throwable t) {
                        Logger.logError(TAG, t);
                    }
                }

                try {
                    renderer.onDrawFrame(gl);
                } catch (Throwable t) {
                    Logger.logError(TAG, t);
                }

                if (eglReady) {
                    if (!eglHelper.swapBuffers()) {
                        // The context was lost: drop it, and let the next loop build a new one and
                        // tell the renderer again.
                        eglHelper.destroySurface();
                        eglHelper.finish();
                        eglReady = false;
                        synchronized (this) {
                            holdsSurface = false;
                            notifyAll();
                        }
                    }
                } else {
                    sleep(FRAME_MILLIS_WITHOUT_EGL);
                }
            }
        } catch (InterruptedException e) {
            // Ends the thread, like an exit request.
        } finally {
            if (eglReady) {
                try {
                    eglHelper.destroySurface();
                    eglHelper.finish();
                } catch (Throwable t) {
                    Logger.logError(TAG, t);
                }
            }

            synchronized (this) {
                exited = true;
                holdsSurface = false;
                notifyAll();
            }
        }
    }

    private void runSafely(Runnable event) {
        try {
            event.run();
        } catch (Throwable t) {
            Logger.logError(TAG, t);
        }
    }

    synchronized void setRenderMode(int renderMode) {
        if (renderMode != GLWallpaperEngine.RENDERMODE_WHEN_DIRTY && renderMode != GLWallpaperEngine.RENDERMODE_CONTINUOUSLY) {
            throw new IllegalArgumentException("renderMode");
        }
        this.renderMode = renderMode;
        notifyAll();
    }

    synchronized void requestRender() {
        renderRequested = true;
        notifyAll();
    }

    synchronized void queueEvent(Runnable event) {
        if (event == null) {
            throw new IllegalArgumentException("event must not be null");
        }
        eventQueue.add(event);
        notifyAll();
    }

    synchronized void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        hasSurface = true;
        notifyAll();
    }

    synchronized void onWindowResize(int width, int height) {
        this.width = width;
        this.height = height;
        sizeChanged = true;
        notifyAll();
    }

    /**
     * Returns once the GL thread no longer uses the surface, as the surface is gone after the
     * engine's onSurfaceDestroyed returns.
     */
    synchronized void surfaceDestroyed() {
        hasSurface = false;
        notifyAll();
        while (holdsSurface && !exited) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Stops the thread and waits until it has released EGL.
     */
    void requestExitAndWait() {
        synchronized (this) {
            exitRequested = true;
            notifyAll();
        }
        try {
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
