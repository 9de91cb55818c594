package io.zenrolin.android.wallpaper;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Abstract base-class for creating EGL Configs.
 * <p/>
 * This class extends the given configSpec parameters to support OpenGl es 2.0 and
 * builds its EGL configuration based on the given configSpec.
 */
abstract class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    protected int[] configSpec;

    private int glVersion;

    /**
     * Constructor
     *
     * @param configSpec The EGL configuration to choose; in terms of a "configuration spec".
     * @param glVersion  2 for OpenGl es 2.0.
     */
    public EglConfigChooser(int[] configSpec, int glVersion) {
        this.glVersion = glVersion;
        // glVersion must be assigned first, because withGlVersionAttribs reads it.
        this.configSpec = withGlVersionAttribs(configSpec);
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        // Get the number of EGL configurations that match specified configuration
        int[] numConfig = new int[1];
        // The first pass, with a null array, only counts matches. The second pass fills an array
        // of that size.
        if (!egl.eglChooseConfig(display, this.configSpec, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }

        // Create a configuration array based on the returned number of configurations
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];

        // Get EGL to populate the configuration array
        if (!egl.eglChooseConfig(display, this.configSpec, configs, numConfigs, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }

        // Choose the most appropriate EGL configuration
        EGLConfig config = selectConfig(egl, display, configs);
        // selectConfig may return null; that case is turned into an exception instead of being
        // returned.
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }

        return config;
    }

    /**
     * configSpec must be non-empty and end with EGL_NONE. For version 2 the terminator is
     * replaced: {A, 1, EGL_NONE} becomes {A, 1, EGL_RENDERABLE_TYPE, 4, EGL_NONE}. Other versions
     * return the array unchanged.
     */
    private int[] withGlVersionAttribs(int[] configSpec) {
        int[] expanded = configSpec;
        if (this.glVersion == 2) {
            final int len = configSpec.length;

            expanded = new int[len + 2];
            System.arraycopy(configSpec, 0, expanded, 0, len - 1);
            expanded[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
            expanded[len] = 4;
            expanded[len + 1] = EGL10.EGL_NONE;
        }

        return expanded;
    }

    /**
     * Selects the appropriate configuration.
     */
    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
