/*
 * Click handler that posts a DeckEventAlpha on the default EventBus, passes the owner's drops to
 * MessagesDialog.create, and logs the button click.
 */
package io.zenrolin.android.view.deck;

import de.greenrobot.event.EventBus;

import android.view.View;

import io.zenrolin.android.util.AnalyticsUtils;

class SeeAllMessagesClickListener implements View.OnClickListener {
    final DeckContentDroppedView owner;

    SeeAllMessagesClickListener(DeckContentDroppedView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new DeckEventAlpha());
        MessagesDialog.create(owner.getContext(), owner.drops);
        AnalyticsUtils.trackEvent(owner.getContext(), "context-view", "see-all-messages-button-click");
    }
}
