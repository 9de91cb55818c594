/*
 * Refresh menu item: it reloads followers only while the recipients pane is shown and consumes the
 * click; in any other state it returns false.
 */
package io.zenrolin.android.view.drop;

import android.view.MenuItem;

class RefreshMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final DropDialog drop;

    RefreshMenuItemListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (drop.state == DropDialog.STATE_RECIPIENTS) {
            drop.recipientsView.fetchFollowers();
            return true;
        }

        return false;
    }
}
