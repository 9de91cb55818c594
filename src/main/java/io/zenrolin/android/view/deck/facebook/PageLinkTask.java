/*
 * Reverse-geocodes a location for a page view and shows it there only while the view's attached
 * flag is set.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.ReverseGeocodeTask;
import io.zenrolin.android.util.cache.GsonDiskCache;

class PageLinkTask extends ReverseGeocodeTask {
    final FacebookDeckContentBasePageView pageView;

    PageLinkTask(FacebookDeckContentBasePageView view, GsonDiskCache diskCache, String foreignId) {
        super(diskCache, foreignId);
        this.pageView = view;
    }

    /**
     * Forwards to deliverResult instead of the inherited onPostExecute, so the base delivery and
     * the attached check both run.
     */
    @Override
    protected void onPostExecute(LocationInfo obj) {
        deliverResult(obj);
    }

    @Override
    protected void deliverResult(LocationInfo locationInfo) {
        super.deliverResult(locationInfo);
        if (this.pageView.attached) {
            this.pageView.showLocation(locationInfo);
        }
    }
}
