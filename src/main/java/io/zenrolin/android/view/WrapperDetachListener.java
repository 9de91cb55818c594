/*
 * Clears a DialogClickWrapper's delegate when the window detaches, turning later clicks into
 * no-ops; attaching does nothing.
 */
package io.zenrolin.android.view;

import android.view.ViewTreeObserver;

class WrapperDetachListener implements ViewTreeObserver.OnWindowAttachListener {

	final DialogClickWrapper wrapper;

	WrapperDetachListener(DialogClickWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onWindowAttached() {

	}

	@Override
	public void onWindowDetached() {
		wrapper.delegate = null;
	}
}
