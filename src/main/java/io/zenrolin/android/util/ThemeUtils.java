/*
 * Version-aware helpers for view backgrounds, drawables, colors and toolbar styling. Each picks
 * the newer platform call when the running API level allows it and the older one otherwise, so
 * callers need no version checks of their own.
 */
package io.zenrolin.android.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import io.zenrolin.android.view.ShadowedCornerDrawable;

public class ThemeUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setViewBackground(View view, Drawable drawable) {
        if (DisplayUtils.isJellyBeanOrLater()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawable(Context context, @DrawableRes int drawableResId) {
        Drawable drawableProto;
        // From Lollipop on, passing the theme lets theme attributes inside the drawable resolve.
        if (DisplayUtils.isLollipopOrLater()) {
            drawableProto = context.getResources().getDrawable(drawableResId, context.getTheme());
        } else {
            drawableProto = context.getResources().getDrawable(drawableResId);
        }

        // mutate gives this drawable its own state, so a later color filter does not spread to
        // other drawables loaded from the same resource.
        drawableProto.mutate();

        return drawableProto;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableResId,
                                             @ColorRes int colorResId) {

        Drawable drawableProto = getDrawable(context, drawableResId);

        // Relies on the mutate in getDrawable, so the tint stays on this instance.
        setTintColor(drawableProto, context.getResources().getColor(colorResId));

        return drawableProto;
    }

    public static void setTintColor(Drawable drawable, @ColorInt int color) {
        // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the given
        // color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static int getColorCompat(Context context, @ColorRes int colorResId) {
        int color;
        // From API 23 on, the color is resolved against the context's theme.
        if (Build.VERSION.SDK_INT >= 23) {
            color = context.getResources().getColor(colorResId, context.getTheme());
        } else {
            color = context.getResources().getColor(colorResId);
        }
        return color;
    }

    public static void setToolbarBackground(Toolbar toolbar, @ColorInt int color) {
        // The default elevation is 2dp converted to pixels.
        setToolbarBackground(toolbar, color, DisplayUtils.dpToPx(toolbar.getContext(), 2.0F));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setToolbarBackground(Toolbar toolbar, @ColorInt int color, float elevation) {
        if (DisplayUtils.isLollipopOrLater()) {
            toolbar.setBackgroundColor(color);
            toolbar.setElevation(elevation);
        } else {
            // Before Lollipop there is no view elevation, so the background drawable draws the
            // shadow instead.
            setViewBackground(toolbar, new ShadowedCornerDrawable(8, color, elevation));
        }
    }
}
