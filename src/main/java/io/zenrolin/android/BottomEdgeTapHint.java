/*
 * Shows a touch dot at a random spot on the bottom edge that fades in, slides up nearly the full
 * view height and fades out. Each refreshTouch call repositions the dot and plays the three
 * animators together, and BottomEdgeHintEndListener clears the translation at the end.
 */
package io.zenrolin.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import io.zenrolin.android.view.TouchDotView;

class BottomEdgeTapHint extends TouchDotView {

    BottomEdgeTapHint(Context context) {
        super(context);
    }

    @Override
    public void refreshTouch() {

        placeAtBottomEdge();

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, View.ALPHA, 1);
        slideIn.setDuration(200);

        // Starting from y = height − radius, a shift up by height − 2·radius leaves the dot one
        // radius below the top.
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, -(getHeight() - radius * 2));
        slideDown.setStartDelay(200);
        slideDown.setDuration(400);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 0);
        fadeOut.setStartDelay(300);
        fadeOut.setDuration(300);

        AnimatorSet slideAnimation = new AnimatorSet();
        // The set applies its duration to every child, so each child runs 600 ms after its own
        // start delay.
        slideAnimation.setDuration(600);

        slideAnimation.playTogether(slideIn, slideDown, fadeOut);
        slideAnimation.addListener(new BottomEdgeHintEndListener(this));
        slideAnimation.start();
    }

    /**
     * Update and set the touch point coordinates
     */
    private void placeAtBottomEdge() {
        int randomX = radius + (int) (Math.random() * (getWidth() - radius * 2));
        int randomY = getHeight() - radius;
        setTouchPoint(new Point(randomX, randomY));
    }
}
