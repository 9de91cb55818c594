/*
 * When tapped, sends HomeActivity to navigation target 3, which the drawer listener's positions
 * never reach.
 */
package io.zenrolin.android;

import android.view.View;

class HomeNavClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeNavClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navigateTo(3);
    }
}
