package io.zenrolin.android.util;

import android.graphics.Typeface;

/**
 * Process-wide holder of the app's typefaces, created on first use. Index 0 is the regular, 1 the
 * medium and 2 the light sans-serif face.
 */
public class FontUtils {

    private static FontUtils instance;

    private static final String[] FAMILIES = {"sans-serif", "sans-serif-medium", "sans-serif-light"};

    private final Typeface[] typefaces = new Typeface[FAMILIES.length];

    private FontUtils() {
    }

    public static FontUtils getInstance() {
        if (instance == null) {
            instance = new FontUtils();
        }
        return instance;
    }

    public Typeface getTypeface(int index) {
        if (typefaces[index] == null) {
            typefaces[index] = Typeface.create(FAMILIES[index], Typeface.NORMAL);
        }
        return typefaces[index];
    }
}
