/*
 * Shows a three-point touch hint running from lower left toward upper right; each refreshTouch
 * places the points, then runs one alpha animation.
 */
package io.zenrolin.android;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.zenrolin.android.view.TouchDotView;

class DiagonalTapHint extends TouchDotView {

    public DiagonalTapHint(Context context) {
        super(context);
    }

    @Override
    public void refreshTouch() {

        placeDiagonalPoints();

        // Four values spread over 600 ms keep the dot fully visible for the first 200 ms, fade it
        // out over the middle 200 ms and keep it hidden for the last 200 ms.
        ObjectAnimator alphaKeyframes = ObjectAnimator.ofFloat(this, View.ALPHA, 1F, 1F, 0F, 0F);
        alphaKeyframes.setDuration(600);
        alphaKeyframes.start();
    }

    /**
     * Move touch points to coordinates for a diagonal tap gesture
     */
    private void placeDiagonalPoints() {
        int leftX = getWidth() / 4;
        int bottomY = getHeight() / 4 * 3;
        int centerX = (int) Math.round(leftX * 1.5);
        // Height is divided by four in integers before scaling, so width 800 and height 1000 give
        // points (200, 750), (300, 375) and (600, 250).
        int centerY = (int) Math.round(getHeight() / 4 * 1.5);
        int rightX = getWidth() / 4 * 3;
        int topY = Math.round(getHeight() / 4);

        List<Point> touchPoints = new ArrayList<>();
        touchPoints.add(new Point(leftX, bottomY));
        touchPoints.add(new Point(centerX, centerY));
        touchPoints.add(new Point(rightX, topY));

        setTouchPoints(touchPoints);
    }
}
