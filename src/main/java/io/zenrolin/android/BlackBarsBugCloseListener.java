/*
 * Click listener that finishes the BlackBarsBugActivity it was built with, whichever view was
 * clicked.
 */
package io.zenrolin.android;

import android.view.View;

class BlackBarsBugCloseListener implements View.OnClickListener {

    final BlackBarsBugActivity activity;

    BlackBarsBugCloseListener(BlackBarsBugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
