/*
 * Image views for catwalk bubbles. Each starts fully transparent and scaled to zero so it can be
 * animated in, and keeps the alpha it should end at for callers to read through getTargetAlpha.
 * The three factories differ only in that alpha and in the background.
 */
package io.zenrolin.android.view.catwalk;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import io.zenrolin.android.R;

public class BubbleView extends ImageView {

    private final float targetAlpha;

    private BubbleView(final Context context,
                       final int drawableResId,
                       final float targetAlpha,
                       final int backgroundResId) {
        super(context);
        this.targetAlpha = targetAlpha;
        setScaleType(ScaleType.CENTER);
        setImageResource(drawableResId);
        setBackgroundResource(backgroundResId);
        setAlpha(0f);
        setScaleX(0f);
        setScaleY(0f);
    }

    public static BubbleView createIconBubble(final Context context, @DrawableRes final int drawableResId) {
        // Icon bubbles end at half opacity; the other two factories use 1.
        return new BubbleView(context, drawableResId, 0.5f, R.drawable.content_bubble_background);
    }

    public static BubbleView createMediaIconBubble(final Context context, @DrawableRes final int drawableResId) {
        return new BubbleView(context, drawableResId, 1f, R.drawable.content_bubble_background);
    }

    public static BubbleView createImageBubble(final Context context, @DrawableRes final int drawableResId) {
        // Resource 0 clears the background, so image bubbles show only their drawable.
        return new BubbleView(context, drawableResId, 1f, 0);
    }

    public float getTargetAlpha() {
        return targetAlpha;
    }
}
