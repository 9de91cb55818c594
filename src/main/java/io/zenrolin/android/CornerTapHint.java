/*
 * Shows a two-point touch hint in the upper part of the view that fades in, slides down by the
 * view height less one dot diameter and fades out. refreshTouch first sets the two points, then
 * plays the animators together. CornerTapHintEndListener resets the translation when the set ends.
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

class CornerTapHint extends TouchDotView {

    public CornerTapHint(Context context) {
        super(context);
    }

    @Override
    public void refreshTouch() {
        placeCornerPoints();

        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, View.ALPHA, 1);
        slideIn.setDuration(200);

        ObjectAnimator slideDown = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, getHeight() - radius * 2);
        slideDown.setStartDelay(200);
        slideDown.setDuration(400);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 0);
        fadeOut.setStartDelay(300);
        fadeOut.setDuration(300);

        AnimatorSet slideAnimation = new AnimatorSet();
        slideAnimation.setDuration(600);

        slideAnimation.playTogether(slideIn, slideDown, fadeOut);
        slideAnimation.addListener(new CornerTapHintEndListener(this));
        slideAnimation.start();
    }

    /**
     * Place touch points at top corner coordinates
     */
    private void placeCornerPoints() {
        int startX = getWidth() / 4;
        int bottomY = getHeight() / 4;
        int endX = Math.round(startX * 3);
        // The second point is raised by a tenth of the height, but never to less than one radius
        // from the top, so the dot stays inside the view; width 800, height 1000 and radius 20
        // give points (200, 250) and (600, max(20, 150)) = (600, 150).
        int topY = Math.max(radius, bottomY - getHeight() / 10);
        List<Point> touchPoints = new ArrayList<>();
        touchPoints.add(new Point(startX, bottomY));
        touchPoints.add(new Point(endX, topY));
        setTouchPoints(touchPoints);
    }

}
