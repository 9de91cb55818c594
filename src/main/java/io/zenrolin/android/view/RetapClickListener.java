/*
 * Opens the retap dialog for the button's picture and bitmap, after posting a DeckEventAlpha on
 * the default EventBus; a click while the button has no picture does nothing.
 */
package io.zenrolin.android.view;

import android.view.View;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.view.deck.DeckEventAlpha;
import io.zenrolin.android.view.retap.RetapDialog;

class RetapClickListener implements View.OnClickListener {
    final RetapButton button;

    RetapClickListener(RetapButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.picture == null) return;

        EventBus.getDefault().post(new DeckEventAlpha());
        RetapDialog.create(button.getContext(), button.picture, button.bitmap);
    }
}
