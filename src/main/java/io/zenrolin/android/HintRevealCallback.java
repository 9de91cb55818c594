/*
 * After a reveal animation finishes, arms the container's ripple with a white, 300 ms decelerating
 * effect sized to the ripple view. It then paints the ripple white and posts a HintTextUpdater
 * that swaps in the new hint text.
 */
package io.zenrolin.android;

import android.text.Spanned;
import android.view.animation.DecelerateInterpolator;

import io.zenrolin.android.view.AnimationEndCallback;
import io.zenrolin.android.view.RippleParamsBuilder;

class HintRevealCallback implements AnimationEndCallback {

    final TutorialActivity.HintContainerView container;
    final Spanned hintText;

    HintRevealCallback(TutorialActivity.HintContainerView container, Spanned hintText) {
        this.container = container;
        this.hintText = hintText;
    }

    @Override
    public void onAnimationFinished() {

        container.ripple.setRippleListener(new RippleParamsBuilder()
                        .setOffset(container.ripple.getWidth(), container.ripple.getHeight())
                        .setColor(container.getResources().getColor(R.color.white))
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setMode(1)
                        .build()
        );

        container.ripple.setBackgroundColor(container.getResources().getColor(R.color.white));
        // The text swap and the return to a transparent background run later from the view's
        // queue, after this callback has returned.
        container.ripple.post(new HintTextUpdater(this));
    }
}
