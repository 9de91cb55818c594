/*
 * Click handler for a DropButton. When the button has a drop tag, it posts a DeckEventAlpha on the
 * default EventBus and opens a drop dialog, keeping the returned handle on the button.
 */
package io.zenrolin.android.view;

import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.view.deck.DeckEventAlpha;
import io.zenrolin.android.view.drop.DropDialog;

class DropButtonClickListener implements View.OnClickListener {

    final DropButton button;

    DropButtonClickListener(DropButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // An empty or null tag makes the click do nothing. The event is posted before the dialog
        // is created.
        if (!TextUtils.isEmpty(button.dropTag)) {
            EventBus.getDefault().post(new DeckEventAlpha());
            button.dropHandler = DropDialog.create(button.getContext(),
                    button.dropTag,
                    button.dropEnabled,
                    button.dismissListener);
        }
    }
}
