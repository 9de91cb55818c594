/*
 * Calls the owning CircularRevealAnimator's notifyChanged on every ValueAnimator update frame.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;

class ForwardingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final CircularRevealAnimator owner;

	ForwardingUpdateListener(CircularRevealAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		owner.notifyChanged();
	}
}
