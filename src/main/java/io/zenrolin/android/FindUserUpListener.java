/*
 * Handles the up arrow of FindUserActivity by moving to its declared parent within the current
 * task.
 */
package io.zenrolin.android;

import android.support.v4.app.NavUtils;
import android.view.View;

class FindUserUpListener implements View.OnClickListener {

    final FindUserActivity activity;

    FindUserUpListener(FindUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavUtils.navigateUpFromSameTask(activity);
    }
}
