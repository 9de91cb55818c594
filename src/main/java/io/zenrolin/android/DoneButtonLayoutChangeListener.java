package io.zenrolin.android;

import android.view.View;

/**
 * Before Lollipop the done button's show and hide only take effect on a laid-out button, so the
 * visibility chosen in onCreate is applied again after its first layout.
 */
class DoneButtonLayoutChangeListener implements View.OnLayoutChangeListener {

    final BaseSelectionActivity activity;

    DoneButtonLayoutChangeListener(BaseSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs once.
        v.removeOnLayoutChangeListener(this);
        activity.updateDoneButton();
    }
}
