/*
 * Returns the rising hint to zero vertical translation when its animation set ends, so the next
 * run starts from rest.
 */
package io.zenrolin.android;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class RisingTapHintEndListener extends AnimationEndAdapter {

    final RisingTapHint hint;

    RisingTapHintEndListener(RisingTapHint hint) {
        this.hint = hint;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hint.setTranslationY(0);
    }
}
