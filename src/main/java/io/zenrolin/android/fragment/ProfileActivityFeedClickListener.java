/*
 * Click listener bound to a ProfileActivityFeedFragment; its onClick body is empty, so clicks have
 * no effect.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class ProfileActivityFeedClickListener implements View.OnClickListener {

    final ProfileActivityFeedFragment fragment;

    ProfileActivityFeedClickListener(ProfileActivityFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
