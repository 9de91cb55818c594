/*
 * Selects tab position 1 on click and tells the itemSelectedListener, if any, whether it was
 * already selected.
 */
package io.zenrolin.android.view;

import android.view.View;

class SecondTabListener implements View.OnClickListener {

	final BottomNavigationView navigation;

	SecondTabListener(BottomNavigationView navigation) {
		this.navigation = navigation;
	}

	@Override
	public void onClick(View v) {
		// Read before setSelectedPosition, after which it would always be true.
		boolean reselected = navigation.selectedPosition == 1;
		navigation.setSelectedPosition(1);
		if(navigation.itemSelectedListener != null) {
			navigation.itemSelectedListener.onPositionSelected(1, reselected);
		}
	}
}
