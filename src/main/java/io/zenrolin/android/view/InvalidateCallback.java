/*
 * Callback that ListenerHolder.notifyChanged invokes; ViewInvalidator implements it to redraw a
 * view.
 */
package io.zenrolin.android.view;

public interface InvalidateCallback {
	void onInvalidate();
}
