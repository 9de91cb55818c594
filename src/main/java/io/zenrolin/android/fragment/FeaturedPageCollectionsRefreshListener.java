/*
 * Starts a network reload of the featured page collections when the user pulls to refresh.
 */
package io.zenrolin.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class FeaturedPageCollectionsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeaturedPageCollectionsFragment fragment;

    FeaturedPageCollectionsRefreshListener(FeaturedPageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The flag is set before loading so a state save during the request keeps the spinner.
        fragment.refreshing = true;

        fragment.loadFromNetwork();
    }

}
