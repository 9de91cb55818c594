/*
 * Menu handler that scrolls the activity's scroll view all the way to its bottom (FOCUS_DOWN) and
 * reports the click as handled.
 */
package io.zenrolin.android;

import android.view.MenuItem;
import android.view.View;

class BlackBarsBugScrollToTopListener implements MenuItem.OnMenuItemClickListener {


    final BlackBarsBugActivity activity;

    BlackBarsBugScrollToTopListener(BlackBarsBugActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
        return true;
    }
}
