/*
 * When the animation ends, detaches itself from the animator and then removes the launcher deck
 * view from the window. Because it removes itself first, a reused animator does not trigger the
 * removal again.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class SelfRemovingAnimatorListener extends AnimationEndAdapter {
    final LauncherDeckView launcherDeckView;

    SelfRemovingAnimatorListener(LauncherDeckView launcherDeckView) {
        this.launcherDeckView = launcherDeckView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);

        launcherDeckView.removeFromWindow();
    }
}
