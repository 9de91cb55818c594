/*
 * Selects tab position 2 on click and tells the itemSelectedListener, if any, whether it was
 * already selected.
 */
package io.zenrolin.android.view;

import android.view.View;

class ThirdTabListener implements View.OnClickListener {

	final BottomNavigationView navigation;

	ThirdTabListener(BottomNavigationView navigation) {
		this.navigation = navigation;
	}

	@Override
	public void onClick(View v) {
		// Read before setSelectedPosition, after which it would always be true.
		boolean reselected = navigation.selectedPosition == 2;
		navigation.setSelectedPosition(2);
		if(navigation.itemSelectedListener != null) {
			navigation.itemSelectedListener.onPositionSelected(2, reselected);
		}
	}
}
