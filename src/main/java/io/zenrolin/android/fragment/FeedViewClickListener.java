/*
 * Click handler that asks the fragment's HomeActivity to navigate to destination 4.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class FeedViewClickListener implements View.OnClickListener {

    final FeedFragment fragment;

    FeedViewClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getHomeActivity().navigateTo(4);
    }

}
