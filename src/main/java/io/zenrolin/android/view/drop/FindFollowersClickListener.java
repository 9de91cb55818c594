/*
 * Opens the find-followers screen in a new task. For a non-standalone drop it then closes the
 * dialog and posts DeckEventBeta.
 */
package io.zenrolin.android.view.drop;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.FindFollowersActivity;
import io.zenrolin.android.view.deck.DeckEventBeta;

class FindFollowersClickListener implements View.OnClickListener {

    final DropDialog drop;

    FindFollowersClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(drop.context, FindFollowersActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        drop.context.startActivity(i);

        if (!drop.standalone) {
            // It dismisses directly rather than through dismissDialog, so saveDraft stays true and
            // the draft is saved on detach.
            drop.dialog.dismiss();
            de.greenrobot.event.EventBus.getDefault().post(new DeckEventBeta());
        }
    }
}
