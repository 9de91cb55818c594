/*
 * Click handler that prompts sign-in for the wallpaper feature when no account exists, and does
 * nothing otherwise.
 */
package io.zenrolin.android.view.deck;

import android.view.View;

import io.zenrolin.android.util.AccountHelper;

class ReloadClickListener implements View.OnClickListener {
    final AbstractDeckContent owner;

    ReloadClickListener(AbstractDeckContent view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if (!AccountHelper.hasAccount(owner.context)) {
            owner.deckView.promptSignInForWallpaper();
        }
    }
}
