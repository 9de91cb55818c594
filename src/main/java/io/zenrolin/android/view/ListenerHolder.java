/*
 * Holds one optional InvalidateCallback; notifyChanged calls it and does nothing while none is
 * set.
 */
package io.zenrolin.android.view;

public abstract class ListenerHolder {

	private InvalidateCallback listener;

	protected final void notifyChanged() {
		if(listener != null) {
			listener.onInvalidate();
		}
	}

	public void setInvalidateCallback(InvalidateCallback listener) {
		this.listener = listener;
	}
}
