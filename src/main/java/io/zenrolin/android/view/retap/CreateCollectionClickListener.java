/*
 * Runs when the dialog's positive button is pressed. It posts a DeckEventAlpha on the default
 * EventBus and then opens CreateCollectionDialog with the host's context, picture and thumbnail,
 * passing on whether the host was built from an Activity.
 */
package io.zenrolin.android.view.retap;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.view.deck.DeckEventAlpha;

class CreateCollectionClickListener implements DialogInterface.OnClickListener {

    final RetapDialog host;
    final boolean fromActivity;

    CreateCollectionClickListener(RetapDialog host, boolean fromActivity) {
        this.host = host;
        this.fromActivity = fromActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventBus.getDefault().post(new DeckEventAlpha());
        CreateCollectionDialog.show2(host.context, fromActivity, host.picture, host.thumbnail);
    }
}
