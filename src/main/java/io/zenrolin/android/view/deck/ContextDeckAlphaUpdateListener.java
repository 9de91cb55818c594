/*
 * Fades the ContextDeckView bitmap paint by mapping each animated fraction from 0 to 1 onto an
 * alpha from 0 to 255, so 0.5 becomes 127.
 */
package io.zenrolin.android.view.deck;

import android.animation.ValueAnimator;

class ContextDeckAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContextDeckView owner;

    ContextDeckAlphaUpdateListener(ContextDeckView view) {
        owner = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        owner.paint.setAlpha((int) (255 * alpha));
    }
}
