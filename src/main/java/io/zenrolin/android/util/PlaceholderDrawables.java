/*
 * Wraps a bitmap from the shared PlaceholderProvider, chosen by type, key and size, in a
 * BitmapDrawable bound to the context's resources.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public final class PlaceholderDrawables {

    public static Drawable createPlaceholderDrawable(Context context, PlaceholderProvider.Type type, String key,
                                               ViewGroup.LayoutParams layoutParams) {

        // Width and height are taken as raw layout values, so MATCH_PARENT and WRAP_CONTENT pass
        // through as negative numbers.
        return createPlaceholderDrawable(context, type, key, layoutParams.width, layoutParams.height);
    }

    public static Drawable createPlaceholderDrawable(Context context, PlaceholderProvider.Type type,
                                               String key, int width, int height) {
        return new BitmapDrawable(
                context.getResources(),
                PlaceholderProvider.getInstance().getPlaceholder(type, key, width, height)
        );
    }
}
