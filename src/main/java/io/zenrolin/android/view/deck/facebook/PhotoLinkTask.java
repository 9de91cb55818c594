/*
 * Reverse-geocodes the photo's coordinates, keyed by their geo URI, and shows the place on the
 * photo view only while it is attached to a window.
 */
package io.zenrolin.android.view.deck.facebook;

import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.ReverseGeocodeTask;
import io.zenrolin.android.util.cache.GsonDiskCache;

class PhotoLinkTask extends ReverseGeocodeTask {
    final FacebookDeckContentPhotoView photoView;

    PhotoLinkTask(FacebookDeckContentPhotoView view, GsonDiskCache diskCache, String foreignId) {
        super(diskCache, foreignId);
        this.photoView = view;
    }

    /**
     * Routes the result through deliverResult instead of the inherited onPostExecute.
     */
    @Override
    protected void onPostExecute(LocationInfo obj) {
        deliverResult(obj);
    }

    @Override
    protected void deliverResult(LocationInfo locationInfo) {
        super.deliverResult(locationInfo);
        if (this.photoView.attached) {
            this.photoView.showLocation(locationInfo);
        }
    }
}
