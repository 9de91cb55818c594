/*
 * Turns a confirmed single tap on the intro screen into an exit transition toward CatwalkActivity,
 * starting from the tap point.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class IntroTapListener extends GestureDetector.SimpleOnGestureListener {

    final IntroActivity activity;

    IntroTapListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int exitX = (int) e.getX();
        int exitY = (int) e.getY();
        Intent intent = new Intent(activity, CatwalkActivity.class);
        activity.startExitTransition(exitX, exitY, intent);
        // Returning true marks the tap as consumed.
        return true;
    }

}
