/*
 * Invalidates the button on every animation frame so it redraws with the animator's current state.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;

class RaisedButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RaisedButton button;

    RaisedButtonUpdateListener(RaisedButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.invalidate();
    }
}
