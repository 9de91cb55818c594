/*
 * Runs an AnimationEndCallback when an animation ends, detaching itself from that animator first.
 */
package io.zenrolin.android.view;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class OneShotEndListener extends AnimationEndAdapter {

	final CircularRevealAnimator owner;
	final AnimationEndCallback callback;

	OneShotEndListener(CircularRevealAnimator owner, AnimationEndCallback callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		if(callback != null) {
			// Removed before calling back, so restarting the animation from the callback won't
			// retrigger it.
			animation.removeListener(this);
			callback.onAnimationFinished();
		}
	}
}
