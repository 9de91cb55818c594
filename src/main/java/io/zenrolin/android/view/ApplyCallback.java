package io.zenrolin.android.view;

/**
 * Callback that notifies apply button clicks
 */
public interface ApplyCallback {

	/**
	 * Called when applying
	 *
	 * @param interactionId for changing the wallpaper.
	 * @param deckInteractionId for accessing the deck.
	 * @param harmonyMode whether harmony mode is switched on, or null.
	 */
	void onApply(String interactionId, String deckInteractionId, Boolean harmonyMode);
}
