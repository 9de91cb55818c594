/*
 * Receives a selected tab position and whether it was already selected.
 */
package io.zenrolin.android.view;

public interface PositionSelectionListener {
	void onPositionSelected(int position, boolean isReselection);
}
