package io.zenrolin.android.wallpaper;

/**
 * A mutable point with float coordinates. The renderer hands out copies, so callers may change
 * them freely.
 */
public class FloatPoint {

    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPoint(FloatPoint other) {
        this(other.x, other.y);
    }

    @Override
    public String toString() {
        return "FloatPoint{x=" + x + ", y=" + y + '}';
    }
}
