/*
 * Calls onFollowChanged on the stored button only when the clicked view is a BaseFollowButton;
 * clicks on any other view are ignored.
 */
package io.zenrolin.android.view;

import android.view.View;

class ParentClickListener implements View.OnClickListener {
    final BaseFollowButton button;

    ParentClickListener(BaseFollowButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // only care if clicked on a BaseFollowButton
        if (v instanceof BaseFollowButton) {
            button.onFollowChanged();
        }
    }
}
