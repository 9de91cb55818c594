package io.zenrolin.android.util;

/**
 * Various Math related methods
 */
public class MathUtils {

    /**
     * Clamps the value between min and max.
     */
    @SuppressWarnings("ConstantConditions")
    public static int clamp(int value, int min, int max) {
        // Expects min <= max. If they are reversed, any value below min returns min.
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

}
