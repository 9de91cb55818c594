/*
 * When an animation ends, passes the click to the button's clickListener with the button as the
 * source; nothing happens if no listener is set.
 */
package io.zenrolin.android.view;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class RaisedButtonEndListener extends AnimationEndAdapter {
    final RaisedButton button;

    RaisedButtonEndListener(RaisedButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (button.clickListener != null) {
            button.clickListener.onClick(button);
        }
    }
}
