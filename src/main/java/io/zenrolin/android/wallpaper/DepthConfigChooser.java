package io.zenrolin.android.wallpaper;

/**
 * Helper class used to select a configuration
 * that has at least the specified depth
 */
public class DepthConfigChooser extends ColorDepthConfigChooser {
    /**
     * Asks EGL for at least 4 bits per channel, but scores configs against 5/6/5 with no alpha.
     */
    public DepthConfigChooser(boolean useDepth, int glVersion) {
        super(4, 4, 4, 0, useDepth ? 16 : 0, 0, glVersion);
        redSize = 5;
        greenSize = 6;
        blueSize = 5;
    }
}
