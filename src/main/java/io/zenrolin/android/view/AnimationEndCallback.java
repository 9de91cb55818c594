/*
 * Callback run once an animation ends, as OneShotEndListener invokes it.
 */
package io.zenrolin.android.view;

public interface AnimationEndCallback {
	void onAnimationFinished();
}
