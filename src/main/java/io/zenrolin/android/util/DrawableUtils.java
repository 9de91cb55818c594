/*
 * Unwraps a drawable to its backing bitmap, recursing through Glide's squaring wrapper and
 * two-layer transitions. Any other type gives null.
 */
package io.zenrolin.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableUtils {


    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
            return ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable)drawable).getBitmap();
        } else if (drawable instanceof com.bumptech.glide.request.target.SquaringDrawable) {
            // Recurses on the wrapped drawable, so nested wrappers unwind until a bitmap type or
            // null is reached.
            return toBitmap(((com.bumptech.glide.request.target.SquaringDrawable) drawable).getCurrent());
        } else if (drawable instanceof TransitionDrawable) {
            // a two-layer transition ends on its second layer
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
            if (transitionDrawable.getNumberOfLayers() == 2) {
                return toBitmap(transitionDrawable.getDrawable(1));
            }
        }
        // Also reached by a TransitionDrawable that does not have exactly two layers.
        return null;
    }
}
