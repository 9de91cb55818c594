/*
 * Sends done-button clicks to the owning selection activity's onDoneClicked hook, which each
 * subclass implements.
 */
package io.zenrolin.android;

import android.view.View;

class SelectionDoneClickListener implements View.OnClickListener {

    final BaseSelectionActivity activity;

    SelectionDoneClickListener(BaseSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDoneClicked();
    }
}
