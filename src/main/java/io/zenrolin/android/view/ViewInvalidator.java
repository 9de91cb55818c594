/*
 * Adapts InvalidateCallback by invalidating the given RippleDrawerView so it redraws.
 */
package io.zenrolin.android.view;

class ViewInvalidator implements InvalidateCallback {

	final RippleDrawerView view;

	ViewInvalidator(RippleDrawerView view) {
		this.view = view;
	}

	@Override
	public void onInvalidate() {
		view.invalidate();
	}
}
