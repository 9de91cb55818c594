package io.zenrolin.android.view;

/**
 * Notifies when the window is attached/detached.
 */
public interface WindowListener {

	/** Called when the host window is attached */
	void onAttached();

	/** Called when the host window is detached */
	void onDetached();
}
