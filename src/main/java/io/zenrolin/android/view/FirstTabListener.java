/*
 * Selects tab position 0 on click and tells the itemSelectedListener, if any, whether it was
 * already selected.
 */
package io.zenrolin.android.view;

import android.view.View;

class FirstTabListener implements View.OnClickListener {

	final BottomNavigationView navigation;

	FirstTabListener(BottomNavigationView navigation) {
		this.navigation = navigation;
	}

	@Override
	public void onClick(View v) {
		// Read before setSelectedPosition, after which it would always be true.
		boolean reselected = navigation.selectedPosition == 0;
		navigation.setSelectedPosition(0);
		if(navigation.itemSelectedListener != null) {
			navigation.itemSelectedListener.onPositionSelected(0, reselected);
		}
	}
}
