/*
 * Shows a two-point touch hint that fades in, slides up by the view height less one dot diameter
 * and fades out. Each refreshTouch places the points and plays the animators together, and
 * RisingTapHintEndListener resets the translation afterwards.
 */
package io.zenrolin.android;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.zenrolin.android.view.TouchDotView;

class RisingTapHint extends TouchDotView {

    public RisingTapHint(Context context) {
        super(context);
    }

    @Override
    public void refreshTouch() {

        placeRisingPoints();

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, View.ALPHA, 1);
        slideIn.setDuration(200);

        ObjectAnimator slideUp = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, -(getHeight() - radius * 2));
        slideUp.setStartDelay(200);
        slideUp.setDuration(400);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 0);
        fadeOut.setStartDelay(300);
        fadeOut.setDuration(300);

        AnimatorSet slideAnimation = new AnimatorSet();
        // Each child takes the set's 600 ms duration but keeps its own start delay, so the
        // fade-out begins at 300 ms and ends at 900 ms.
        slideAnimation.setDuration(600);

        slideAnimation.playTogether(slideIn, slideUp, fadeOut);
        slideAnimation.addListener(new RisingTapHintEndListener(this));
        slideAnimation.start();
    }

    private void placeRisingPoints() {
        int startX = getWidth() / 4;
        int bottomY = getHeight() / 4 * 3;
        int endX = Math.round(startX * 3);
        // Integer division happens before scaling by 2.5, so width 800 and height 1000 give points
        // (200, 750) and (600, 625).
        int topY = (int) Math.round(getHeight() / 4 * 2.5);

        List<Point> touchPoints = new ArrayList<>();
        touchPoints.add(new Point(startX, bottomY));
        touchPoints.add(new Point(endX, topY));
        setTouchPoints(touchPoints);
    }
}
