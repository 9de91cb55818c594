/*
 * Groups a collection profile, its feed items and a timestamp into one object, so
 * ProfileCacheManager can store and load them together as one JSON entry.
 */
package io.zenrolin.android.util.cache;

import io.zenrolin.android.api.CollectionProfile;
import io.zenrolin.android.view.feed.FeedItem;

import java.util.List;

public class CachedCollection
{
    public CollectionProfile profile;
    public List<FeedItem> feedItems;
    public Long timestamp;

    public CachedCollection(
            CollectionProfile profile,
            List<FeedItem> feedItems,
            Long timestamp)
    {
        this.profile = profile;
        this.feedItems = feedItems;
        this.timestamp = timestamp;
    }
}
