/*
 * Delayed task posted by the toolbar click listener. When both the toolbar and the report item
 * exist, it sets the report item to show as an action if there is room. Otherwise it does nothing.
 */
package io.zenrolin.android.view.deck;

import android.view.MenuItem;

import io.zenrolin.android.R;

class ShowReportMenuRunnable implements Runnable {
    final ToolbarMenuItemClickListener parentListener;

    ShowReportMenuRunnable(ToolbarMenuItemClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void run() {
        if (parentListener.deckView.toolbar != null) {
            MenuItem reportMenuItem =
                    parentListener.deckView.toolbar.getMenu().findItem(R.id.menu_report);

            if (reportMenuItem != null) {
                reportMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
    }
}
