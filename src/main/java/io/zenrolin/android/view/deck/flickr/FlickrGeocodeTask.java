/*
 * Reverse-geocode task that delivers its LocationInfo to a Flickr title view. onPostExecute goes
 * through deliverResult, so the parent's delivery step runs first and the view is updated only for
 * a non-null result.
 */
package io.zenrolin.android.view.deck.flickr;

import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.ReverseGeocodeTask;
import io.zenrolin.android.util.cache.GsonDiskCache;

class FlickrGeocodeTask extends ReverseGeocodeTask {
    final FlickrDeckContentTitleView titleView;

    FlickrGeocodeTask(FlickrDeckContentTitleView titleView, GsonDiskCache cache, String cacheKey) {
        super(cache, cacheKey);
        this.titleView = titleView;
    }

    @Override
    protected void onPostExecute(LocationInfo locationInfo) {
        deliverResult(locationInfo);
    }

    @Override
    protected void deliverResult(LocationInfo locationInfo) {
        super.deliverResult(locationInfo);
        // Only touch the view while it is still attached
        if (locationInfo != null && titleView.attached) {
            titleView.showLocation(locationInfo);
        }
    }
}
