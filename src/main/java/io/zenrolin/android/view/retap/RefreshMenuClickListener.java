/*
 * Handles the refresh menu item. It switches the host to its loading state and requests the
 * collections from the API, skipping the cache age check in loadCollections, then logs an
 * analytics event.
 */
package io.zenrolin.android.view.retap;

import android.view.MenuItem;

import io.zenrolin.android.R;
import io.zenrolin.android.util.AnalyticsUtils;

class RefreshMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final RetapDialog host;

    RefreshMenuClickListener(RetapDialog host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        host.showLoading(R.string.retap_loading_collections);
        host.fetchCollections();

        AnalyticsUtils.trackEvent(host.context, "retap", "refresh-collections");

        // Returning true marks the click as consumed.
        return true;
    }
}
