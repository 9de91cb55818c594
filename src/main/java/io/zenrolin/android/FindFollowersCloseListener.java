/*
 * Closes the FindFollowersActivity it was created with by calling finish() when its view is
 * tapped.
 */
package io.zenrolin.android;

import android.view.View;

class FindFollowersCloseListener implements View.OnClickListener {

    final FindFollowersActivity activity;

    FindFollowersCloseListener(FindFollowersActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
