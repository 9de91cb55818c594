package io.zenrolin.android.fragment;

import android.view.View;

/**
 * Starts the swipe-up movie of the permission dialog when its root gets a size, and starts it
 * again when that size changes, since the movie's animators read the views' sizes.
 */
class PermissionDialogLayoutListener implements View.OnLayoutChangeListener {

    final SystemAlertPermissionDialog dialog;

    PermissionDialogLayoutListener(SystemAlertPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            dialog.movieView.initViews();
        }
    }
}
