/*
 * Closes the deck when the up button is tapped, then records the close event with an up-button
 * label. The deck is hidden before the event is tracked.
 */
package io.zenrolin.android.view.deck;

import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class UpButtonClickListener implements View.OnClickListener {
    final DeckView deckView;

    UpButtonClickListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onClick(View v) {
        deckView.hideDeck();
        AnalyticsUtils.trackEventWithLabel(deckView.getContext(),
                "context-view",
                "close-context-view",
                "up-button");
    }
}
