/*
 * Calls the view's updateSpinners(null, null) whenever a spinner it listens to reports a
 * selection; an empty selection is ignored.
 */
package io.zenrolin.android.view;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

	final ActivateWallpaperView view;

	SpinnerSelectionListener(ActivateWallpaperView view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		view.updateSpinners(null, null);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
