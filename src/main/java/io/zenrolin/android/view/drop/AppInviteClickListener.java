/*
 * Handles the app-invite tap from the recipients list. When a signed-in user with a non-empty id
 * exists, it starts the invite activity; for a non-standalone drop it then closes the dialog and
 * posts DeckEventBeta.
 */
package io.zenrolin.android.view.drop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import io.zenrolin.android.AppInviteStartAppInviteActivityActivity;
import io.zenrolin.android.content.User;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.view.deck.DeckEventBeta;

class AppInviteClickListener implements View.OnClickListener {

    final DropDialog drop;

    AppInviteClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View v) {
        // Without an account, with a null user or with an empty _id, the tap does nothing.
        if (AccountHelper.hasAccount(drop.context)) {
            User me = AccountHelper.getUser(drop.context);

            if (me != null && !TextUtils.isEmpty(me._id)) {
                Intent i =
                        new Intent(drop.context, AppInviteStartAppInviteActivityActivity.class);
                // Outside standalone mode the context may not be an Activity, and starting an
                // activity from a non-Activity context needs NEW_TASK.
                if (!drop.standalone) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                drop.context.startActivity(i);

                if (!drop.standalone) {
                    drop.dialog.dismiss();
                    de.greenrobot.event.EventBus.getDefault().post(new DeckEventBeta());
                }
            }
        }
    }
}
