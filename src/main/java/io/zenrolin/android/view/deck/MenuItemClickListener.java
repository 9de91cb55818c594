/*
 * Opens the deck view's report dialog for whichever menu item it is set on, and returns false in
 * every case.
 */
package io.zenrolin.android.view.deck;

import android.view.MenuItem;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final DeckView owner;

    MenuItemClickListener(DeckView view) {
        owner = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.showReportDialog();
        return false;
    }
}
