/*
 * Draws the wallpaper with OpenGL ES 2.0 and cross-fades to each new picture. setBitmap uploads
 * the bitmap as nextGlPicture and runs alphaAnimator from 0 to 1. Each frame draws the current
 * picture at (1 - alpha) * opacity and the next at alpha * opacity, and SetBitmapRunnable promotes
 * the next picture when the fade ends. A bitmap given before the surface exists is held and
 * replayed from onSurfaceCreated. Viewport changes go to a ViewportChangeListener that must not be
 * null.
 */
package io.zenrolin.android.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer implements GLSurfaceView.Renderer {
    // mvp
    private final float[] viewMatrix = new float[16];
    /**
     * Package-visible, like glPicture, nextGlPicture, listener and alphaAnimator, because
     * SetBitmapRunnable reads and rewrites them.
     */
    Context context;

    GLPicture glPicture;
    GLPicture nextGlPicture;

    WallpaperChangeListener listener; // if listener is not null - then setBitmap was called but not finished yet

    int viewportWidth;
    int viewportHeight;
    // alpha animator
    FloatAnimator alphaAnimator = FloatAnimator.create().from(0.0f);
    // other
    private boolean surfaceCreated;
    /**
     * Stays 0 until the first onSurfaceCreated reads it from DisplayUtils.
     */
    private int maxTextureSize;
    private ViewportChangeListener viewportListener;
    private SurfaceReadyListener surfaceReadyListener;
    /**
     * Only the latest bitmap given before the surface existed is kept.
     */
    private Bitmap pendingBitmap;

    private float scale;
    private float opacity;

    // =================
    // Factory
    // =================

    public WallpaperRenderer(Context context,
                             ViewportChangeListener viewportListener, SurfaceReadyListener surfaceReadyListener,
                             float scale, float opacity) {
        this.context = context;
        this.viewportListener = viewportListener;
        this.surfaceReadyListener = surfaceReadyListener;
        this.scale = scale;
        this.opacity = opacity;
    }

    // =================
    // GLSL and OpenGL
    // =================

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Kept false while GL state is set up. It becomes true before the replay, so setBitmap
        // uploads the pending bitmap instead of queuing it again.
        this.surfaceCreated = false;

        GLES20.glEnable(GLES20.GL_BLEND);
        // Colour blends by source alpha so the two pictures mix during a fade. Destination alpha
        // becomes the sum of source and destination alpha.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // The eye sits at z = -3 looking at the origin with y up, and every draw uses this one
        // view matrix.
        Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, -3.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

        GLPicture.initGL();

        maxTextureSize = DisplayUtils.getGlMaxTextureSize();
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperRenderer", "[onSurfaceCreated] glMaxTextureSize=%d", maxTextureSize);
        }

        this.surfaceCreated = true;

        if (pendingBitmap != null) {
            Bitmap b = pendingBitmap;
            // Cleared before the replay, so a later surface creation does not upload the same
            // bitmap again.
            pendingBitmap = null;
            // Reuses the listener stored when the bitmap was queued.
            setBitmap(b, listener);
        }

        calculateViewports();

        if (surfaceReadyListener != null)
            surfaceReadyListener.onSurfaceReady();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewportWidth = width;
        viewportHeight = height;

        // The stored size feeds every later viewport calculation, including those from setScale
        // and the fade.
        GLES20.glViewport(0, 0, width, height);
        calculateViewports();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        final boolean dirty = alphaAnimator.update();

        if (glPicture != null) {
            // With opacity 0.8 and alpha 0.25, the current picture draws at 0.6 and the incoming
            // one at 0.2. The two always sum to opacity.
            glPicture.draw(viewMatrix, (1.0f - alphaAnimator.getValue()) * opacity);
        }

        if (nextGlPicture != null) {
            nextGlPicture.draw(viewMatrix, alphaAnimator.getValue() * opacity);
        }

        // Viewports are recalculated only on frames where update reports a change.
        if (dirty) {
            calculateViewports();
        }
    }

    // =========================
    // Life-Cycle
    // =========================

    public boolean isSurfaceCreated() {
        return surfaceCreated;
    }

    public void setBitmap(Bitmap bitmap, WallpaperChangeListener listener) {
        ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", String.format("[setBitmap] bitmap: width=%d, height=%d", bitmap.getWidth(), bitmap.getHeight()));
        ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", String.format("[setBitmap] bitmap: size=%s", Formatter.formatFileSize(context, bitmap.getByteCount())));
        ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", String.format("[setBitmap] bitmap: config=%s", bitmap.getConfig()));

        // cancel previous animation
        if (alphaAnimator.isRunning()) {
            ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", "[setBitmap] cancel current alpha animation");
            alphaAnimator.reset();
        }

        // Stored before the surface check, so a queued bitmap still reports to this listener when
        // it is replayed.
        this.listener = listener;

        // check if current renderer is able to load textures
        if (!surfaceCreated) {
            ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", "[setBitmap] queue bitmap as surface is not created yet");
            this.pendingBitmap = bitmap;
            return;
        }

        // If a fade was cut short, the earlier nextGlPicture is released and replaced by this
        // bitmap. The listener and the animation restart.
        if (nextGlPicture == null) {
            ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", "[setBitmap] set mNextGLPicture");
            nextGlPicture = new GLPicture(bitmap);
        } else {
            ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", "[setBitmap] mNextGLPicture is already set, hm...");
            nextGlPicture.deleteTextures();
            nextGlPicture = new GLPicture(bitmap);
        }

        // SetBitmapRunnable is registered as the end action that promotes nextGlPicture and calls
        // the listener.
        alphaAnimator.from(0.0f)
                .to(1.0f)
                .duration(getAnimationDuration(context))
                .endAction(new SetBitmapRunnable(this))
                .start();

        notifyViewportChanged();
    }

    /*package-local*/ void calculateViewports() {
        if (glPicture != null) {
            glPicture.calculateViewport(context, viewportWidth, viewportHeight, scale);
        } else {
            ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", "[calculateViewports] mGLPicture == null");
        }

        if (nextGlPicture != null) {
            nextGlPicture.calculateViewport(context, viewportWidth, viewportHeight, scale);
        }

        notifyViewportChanged();
    }

    public FloatPoint getViewportInfo() {
        if (glPicture == null) {
            ZenroLinApplication.getInstance(context).trackEvent("WallpaperRenderer", "[getViewportInfo] mGLPicture == null");
            // glPicture is assigned only by SetBitmapRunnable, so this stays null until a first
            // fade completes.
            return null;
        }

        return new FloatPoint(glPicture.origin);
    }

    public void setSurfaceReadyListener(SurfaceReadyListener l) {
        surfaceReadyListener = l;
    }

    public void setScale(float scale) {
        this.scale = scale;
        calculateViewports();
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        // Opacity only scales draw alpha, so no viewport recalculation is needed.
        notifyViewportChanged();
    }

    public boolean isAnimating() {
        return alphaAnimator.isRunning();
    }

    public void destroy() {
        // Cleared first, so setBitmap calls after destroy queue their bitmap instead of uploading
        // it.
        this.surfaceCreated = false;

        if (glPicture != null) {
            glPicture.deleteTextures();
        }

        if (alphaAnimator.isRunning()) {
            alphaAnimator.reset();
        }

        if (nextGlPicture != null) {
            nextGlPicture.deleteTextures();
        }
    }

    private void notifyViewportChanged() {
        // Called unconditionally, so the renderer must be built with a non-null
        // ViewportChangeListener.
        viewportListener.onViewportChanged();
    }

    //============================
    // Get / Set
    //============================

    public static int getAnimationDuration(Context context) {
        // The preference maps slow to 1200 and fast to 400. Normal, or any other string, keeps
        // 800.
        int value = 800;
        String str = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.preferences_keys_wallpaper_changer_animation_duration), "normal");

        if (str.equals("slow")) {
            value = 1200;
        } else if (str.equals("fast")) {
            value = 400;
        }

        return value;
    }

    int getMaxTextureSize() {
        return maxTextureSize;
    }

}
