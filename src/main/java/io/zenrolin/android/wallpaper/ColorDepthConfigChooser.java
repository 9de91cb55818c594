/*
 * Picks the EGL config whose red, green, blue and alpha sizes come closest to the requested ones,
 * among configs that meet a minimum depth and stencil size. The constructor passes the requested
 * sizes to the superclass as an EGL attribute list, together with the GL version. It also keeps
 * each size in a field, and selectConfig scores candidates against those fields.
 */
package io.zenrolin.android.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Helper class used to select a configuration
 * that closely matches the passed-in attributes.
 */
public class ColorDepthConfigChooser extends EglConfigChooser {

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
    /**
     * One-element output buffer shared by every getConfigAttrib call, so each value is read out
     * straight after its query.
     */
    private int[] configValue = new int[1];

    public ColorDepthConfigChooser(int red, int green, int blue,
                                   int alpha, int depth,
                                   int stencil, int glVersion) {
        super(new int[]{
                EGL10.EGL_RED_SIZE, red,
                EGL10.EGL_GREEN_SIZE, green,
                EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha,
                EGL10.EGL_DEPTH_SIZE, depth,
                EGL10.EGL_STENCIL_SIZE, stencil,
                EGL10.EGL_NONE}, glVersion);

        redSize = red;
        greenSize = green;
        blueSize = blue;
        alphaSize = alpha;
        depthSize = depth;
        stencilSize = stencil;
    }

    @Override
    public EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        EGLConfig closestConfig = null;
        // Only a config scoring below 1000 is kept. Null is returned when the array is empty or
        // every config is rejected.
        int closestScore = 1000;

        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            // Depth and stencil are minimums, not targets: more is accepted, less is skipped. An
            // attribute EGL fails to report counts as 0, so it passes only when 0 was requested.
            if ((d < depthSize) || (s < stencilSize)) {
                continue;
            }

            int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

            // Asking 5/6/5/0 of an 8/8/8/8 config scores 3+2+3 for colour plus 8 for alpha, 16 in
            // total, while an exact 5/6/5/0 scores 0. The strict < keeps the earliest config on a
            // tie.
            int colorScore = Math.abs(r - redSize) + Math.abs(g - greenSize) + Math.abs(b - blueSize);
            int score = colorScore + Math.abs(a - alphaSize);
            if (score < closestScore) {
                closestScore = score;
                closestConfig = config;
            }
        }

        return closestConfig;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                EGLConfig config, int attribute, int defaultValue) {

        return (egl.eglGetConfigAttrib(display, config, attribute, configValue))
                ? configValue[0] : defaultValue;
    }
}
