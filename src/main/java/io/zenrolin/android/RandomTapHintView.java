/*
 * Blinks a touch dot at a random position; each refreshTouch picks a new spot and runs a 600 ms
 * alpha animation.
 */
package io.zenrolin.android;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import io.zenrolin.android.view.TouchDotView;

class RandomTapHintView extends TouchDotView {

    public RandomTapHintView(Context context) {
        super(context);
    }

    @Override
    public void refreshTouch() {

        placeRandomTouchPoint();

        // Five values give four 150 ms segments: fade out, stay hidden, flash back, then fade out
        // again.
        ObjectAnimator alphaKeyframes = ObjectAnimator.ofFloat(this, View.ALPHA, 1F, 0F, 0F, 1F, 0F);
        alphaKeyframes.setDuration(600);
        alphaKeyframes.start();
    }

    /**
     * Choose a random location for the touch point
     */
    private void placeRandomTouchPoint() {
        // The centre stays at least one radius from each edge, which keeps the whole dot inside
        // the view.
        int randomX = radius + (int) (Math.random() * (getWidth() - radius * 2));
        int randomY = radius + (int) (Math.random() * (getHeight() - radius * 2));
        setTouchPoint(new Point(randomX, randomY));
    }
}
