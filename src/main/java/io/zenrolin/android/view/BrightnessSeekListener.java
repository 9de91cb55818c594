/*
 * Pushes each seek bar progress value unchanged into the WallpaperBrightnessPreference as its
 * brightness and refreshes the preference's value text from its summary.
 */
package io.zenrolin.android.view;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final WallpaperBrightnessPreference preference;

	BrightnessSeekListener(WallpaperBrightnessPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int brightness = progress;
		preference.setBrightness(brightness);
		// Runs after setBrightness so the summary shows the new value.
		preference.valueText.setText(preference.getSummary());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
