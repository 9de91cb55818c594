/*
 * When the animation it is attached to ends, pauses the launcher deck's content and then posts a
 * LayoutSettledEvent on the default EventBus.
 */
package io.zenrolin.android.view.deck;

import de.greenrobot.event.EventBus;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class AnimationEndEventListener extends AnimationEndAdapter {
    final LauncherDeckView launcherDeckView;

    AnimationEndEventListener(LauncherDeckView launcherDeckView) {
        this.launcherDeckView = launcherDeckView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Pausing comes first, so subscribers to the event run after the content is already
        // paused.
        launcherDeckView.pauseContent();

        EventBus.getDefault().post(new LayoutSettledEvent());
    }
}
