/*
 * Turns an apply click into an ApplyCallback.onApply call using the ActivateWallpaperView's
 * current spinner and switch state. With launcherInfo set, each spinner's selected label is found
 * in interactionEntries, and the same index of the parallel interactionValues array gives the id;
 * without it, all three arguments are null.
 */
package io.zenrolin.android.view;

import android.view.View;

import io.zenrolin.android.util.ArrayUtils;

import java.lang.ref.WeakReference;

class ApplyClickListener implements View.OnClickListener {

	/**
	 * Held weakly; after the view is collected, get() yields null and clicks are ignored.
	 */
	private WeakReference<ActivateWallpaperView> viewRef;

	public ApplyClickListener(ActivateWallpaperView activateView) {
		viewRef = new WeakReference<>(activateView);
	}

	@Override
	public void onClick(View v) {
		ActivateWallpaperView view = viewRef.get();
		if (view != null && view.activateClickListener != null) {

			if (view.launcherInfo != null) {
				int wallpaperInteractionPosition = ArrayUtils.indexOf(
						view.interactionEntries,
						(CharSequence) view.changeWallpaperSpinner.getSelectedItem());
				String wallpaperInteractionId = view.interactionValues[wallpaperInteractionPosition].toString();

				int deckInteractionPosition = ArrayUtils.indexOf(
						view.interactionEntries,
						(CharSequence) view.showDeckSpinner.getSelectedItem());
				String deckInteractionId = view.interactionValues[deckInteractionPosition].toString();
				boolean harmonyMode = view.harmonyModeSwitch.isChecked();

				view.activateClickListener.onApply(wallpaperInteractionId, deckInteractionId, harmonyMode);
			} else {
				view.activateClickListener.onApply(null, null, null);
			}
		}
	}
}
