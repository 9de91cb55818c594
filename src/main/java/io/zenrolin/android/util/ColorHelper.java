/*
 * Color arithmetic on packed ARGB ints: scaling RGB channels, converting between signed int and
 * unsigned long forms, picking a white or black overlay with enough contrast, and judging
 * brightness from weighted channel values.
 */
package io.zenrolin.android.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;

public class ColorHelper {

    /**
     * Multiplies each channel and truncates the result. Alpha is dropped because Color.rgb builds
     * an opaque color. Example: red 128, green 64 and blue 32 with factor 0.5 give 64, 32 and 16.
     */
    public static int scaleColor(int color, float factor) {
        int r = (int) (Color.red(color) * factor);
        int g = (int) (Color.green(color) * factor);
        int b = (int) (Color.blue(color) * factor);

        return Color.rgb(r, g, b);
    }

    /**
     * Masks each byte so the sign bit of alpha does not spread. For example, 0xFF000000, which is
     * negative as an int, becomes 4278190080.
     */
    public static long toUnsignedLong(int x) {
        long alpha = (x >> 24) & 0xFF;
        long red = (x >> 16) & 0xFF;
        long green = (x >> 8) & 0xFF;
        long blue = (x) & 0xFF;

        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Reverses toUnsignedLong; any bits above the low 32 are ignored.
     */
    public static int unsignedToInt(long u) {
        int red = (int) ((u >> 16) & 0xFF);
        int green = (int) ((u >> 8) & 0xFF);
        int blue = (int) (u & 0XFF);
        int alpha = (int) ((u >> 24) & 0xFF);

        return  (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * Return a color-int from {@code color} such that the contrast between
     * {@code color} and the color-int is at least 3:1.
     */
    public static
    @ColorInt
    int contrastingColor(@ColorInt int color) {
        return findContrastingColor(color, 3.0F);
    }

    private static int findContrastingColor(@ColorInt int color, float desiredRatio) {
        // First try white/black
        int contrastingColor;
        // ColorUtils.calculateMinimumAlpha returns -1 when even opaque white cannot reach the
        // ratio, which moves the search on to black.
        int minAlphaWhite = ColorUtils.calculateMinimumAlpha(Color.WHITE, color, desiredRatio);
        if (minAlphaWhite != -1) {
            contrastingColor = ColorUtils.setAlphaComponent(Color.WHITE, minAlphaWhite);
        } else {
            int minAlphaBlack = ColorUtils.calculateMinimumAlpha(Color.BLACK, color, desiredRatio);
            if (minAlphaBlack != -1) {
                contrastingColor = ColorUtils.setAlphaComponent(Color.BLACK, minAlphaBlack);
            } else if (minAlphaWhite != -1) {
                contrastingColor = ColorUtils.setAlphaComponent(Color.WHITE, minAlphaWhite);
            } else {
                contrastingColor = ColorUtils.setAlphaComponent(Color.BLACK, minAlphaBlack);
            }
        }
        return contrastingColor;
    }

    /**
     * Returns {@code true} when the color's perceived darkness (0–1) is at least 0.5.
     */
    public static boolean isLightColor(@ColorInt int color) {
        // The weights follow luma. Black gives a darkness of 1 and returns true; white gives 0 and
        // returns false.
        return 1.0F - (0.299F * Color.red(color) + 0.587F * Color.green(color) + 0.114F * Color.blue(color)) / 255.0F >= 0.5;
    }
}
