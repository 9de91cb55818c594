/*
 * Reverse-geocodes one location for a FlickrFeedItemView. It hands the resulting LocationInfo back
 * to that view unless the view has since been bound to another location.
 */
package io.zenrolin.android.view.feed;

import android.util.Log;

import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ReverseGeocodeTask;
import io.zenrolin.android.util.cache.GsonDiskCache;

class LoadAddressTask extends ReverseGeocodeTask {

    final FlickrFeedItemView owner;
    final String addressKey;

    LoadAddressTask(FlickrFeedItemView owner, GsonDiskCache cache, String key, String addressKey) {
        super(cache, key);
        this.owner = owner;
        this.addressKey = addressKey;
    }

    @Override
    protected void onPostExecute(LocationInfo address) {
        deliverResult(address);
    }

    @Override
    protected void deliverResult(LocationInfo address) {
        // The base handling runs first, for a null address as well.
        super.deliverResult(address);

        if (address == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FlickrFeedItemView", "[LoadAddressTask - onPostExecute] address == null");
            }
            // On null the view keeps what bindValues left, with the title and subtitle hidden.
            return;
        }

        // deliver result only if the view has not been bound to another location since
        if (addressKey.equals(owner.addressKey)) {
            // Example: the view is bound to key A and then rebound to key B before A's result
            // arrives. A does not equal B, so A's address is dropped.
            owner.showAddress(address);
        }
    }
}
