/*
 * Shows a two-dot tap hint at a random horizontal spot near mid-height, with the same 600 ms hold,
 * fade and hidden alpha sequence as the diagonal hint.
 */
package io.zenrolin.android;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.zenrolin.android.view.TouchDotView;

class PairTapHint extends TouchDotView {

    public PairTapHint(Context context) {
        super(context);
    }

    @Override
    public void refreshTouch() {

        placePairPoints();

        ObjectAnimator alphaKeyframes = ObjectAnimator.ofFloat(this, View.ALPHA, 1F, 1F, 0F, 0F);
        alphaKeyframes.setDuration(600);
        alphaKeyframes.start();
    }

    private void placePairPoints() {
        int leftX = getWidth() / 10 + radius + (int) (Math.random() * (getWidth() / 2 - radius * 2));
        int bottomY = getHeight() / 2 - radius + getHeight() / 10;
        List<Point> touchPoints = new ArrayList<>();
        touchPoints.add(new Point(leftX, bottomY));
        // The second dot sits one radius plus a tenth of the width to the right and one radius
        // plus a tenth of the height higher; with width 800, height 1000 and radius 20, the first
        // dot is at y 580 and the second is 100 px right and 120 px up.
        touchPoints.add(new Point(leftX + radius * 1 + getWidth() / 10, bottomY - radius * 1 - getHeight() / 10));
        setTouchPoints(touchPoints);
    }
}
