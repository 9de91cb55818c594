/*
 * Checks that the Gson from ZenroLinApiUtils.getDefaultGson turns one feed JSON string into typed
 * items, choosing each item's class from its numeric "type" field and each picture explanation's
 * class from the explanation's own "type". It also checks that feed view items written back
 * through the same Gson, declared as FeedItem, come back as the same subclass. The JSON is
 * assembled from the USER and COLLECTION constants and the picture helper, so every nested user
 * and collection has the same text.
 */
package io.zenrolin.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.zenrolin.android.content.Provider;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.PictureFeedItem;
import io.zenrolin.android.view.feed.RetapsFeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

/**
 * Reads a feed the way the app's Retrofit converter does, through ZenroLinApiUtils.getDefaultGson.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJsonTest {

    /**
     * Minimal user object, reused as collection owner, like author, explanation activity and
     * follower.
     */
    private static final String USER = "{\"_id\":\"u1\",\"kind\":\"user\",\"name\":\"Ann\"}";
    /**
     * Embeds USER as owner; the colour strings are ARGB hex, read back later as an int through
     * getBodyAsInt.
     */
    private static final String COLLECTION = "{\"_id\":\"c1\",\"name\":\"Sea\",\"owner\":" + USER
            + ",\"color\":{\"body\":\"#FF112233\",\"title\":\"#FFFFFFFF\",\"text\":\"#FF000000\"}}";

    /**
     * The explanation argument is inserted as raw JSON, so callers pass an object literal or the
     * bare word null, never a quoted string.
     */
    private static String picture(String id, String explanation) {
        return "{\"_id\":\"" + id + "\",\"provider\":\"flickr\",\"provider_id\":\"f" + id + "\","
                + "\"sources\":[{\"url\":\"http://localhost/i.jpg\",\"width\":800,\"height\":600}],"
                + "\"explanation\":" + explanation + "}";
    }

    @Test
    public void readsEveryItemTypeAndBothExplanations() {
        // Items of types 1 to 5 and one unknown type 9; next_page is beyond int range, and the
        // three date fields use three shapes: epoch millis as a number, a {"$date": millis} object
        // and an ISO-8601 string.
        String json = "{\"limit\":10,\"next_page\":1500000000000,\"feed\":["
                + "{\"type\":1,\"picture\":" + picture("p1", "{\"type\":2,\"created\":7,\"collections\":[" + COLLECTION + "]}")
                + ",\"activity\":{\"like\":[{\"user\":" + USER + ",\"created\":1450000000000}]}},"
                + "{\"type\":1,\"picture\":" + picture("p2", "{\"type\":3,\"activities\":[{\"user\":" + USER + "}]}") + "},"
                + "{\"type\":2,\"activity\":{\"follows\":[{\"user\":" + USER + "}]}},"
                + "{\"type\":3,\"collection\":" + COLLECTION + "},"
                + "{\"type\":4,\"collection\":" + COLLECTION + ",\"no_subscribers\":3,\"activity\":{\"subscriptions\":[]}},"
                + "{\"type\":5,\"collection\":" + COLLECTION + ",\"n\":2,\"retaps\":[{\"picture\":" + picture("p3", "null") + "}],"
                + "\"first\":{\"$date\":1400000000000},\"latest\":\"2015-01-02T03:04:05.006Z\"},"
                + "{\"type\":9}]}";

        Gson gson = ZenroLinApiUtils.getDefaultGson();
        Feed feed = gson.fromJson(json, Feed.class);

        assertEquals(10, feed.limit);
        assertEquals(Long.valueOf(1500000000000L), feed.next_page);
        // the unknown type 9 is dropped
        assertEquals(6, feed.feed.size());

        Feed.PictureItem first = (Feed.PictureItem) feed.feed.get(0);
        assertEquals(Provider.FLICKR, first.picture.provider);
        assertEquals(800, first.picture.sources.get(0).getWidth());
        assertEquals(1450000000000L, first.activity.like.get(0).created.getTime());
        Picture.CollectionExplanation byCollection = (Picture.CollectionExplanation) first.picture.explanation;
        assertEquals(7, byCollection.created);
        // "#FF112233" parses to the ARGB int 0xFF112233, which is negative as a Java int, so the
        // expected value is the hex literal rather than a decimal.
        assertEquals(0xFF112233, byCollection.collections.get(0).color.getBodyAsInt());

        Picture.LikeExplanation byLike = (Picture.LikeExplanation) ((Feed.PictureItem) feed.feed.get(1)).picture.explanation;
        assertEquals("Ann", byLike.activities.get(0).user.name);

        assertEquals("u1", ((Feed.NewFollowersItem) feed.feed.get(2)).activity.follows.get(0).user._id);
        assertEquals("Sea", ((Feed.CollectionCreatedItem) feed.feed.get(3)).collection.name);
        assertEquals(3, ((Feed.NewCollectionSubscribersItem) feed.feed.get(4)).no_subscribers);
        Feed.RetapsItem retaps = (Feed.RetapsItem) feed.feed.get(5);
        assertEquals(1400000000000L, retaps.first.getTime());
        // The ISO string is UTC: 2015-01-01T00:00Z is 1420070400000, plus 1 day, 3 h, 4 min and
        // 5.006 s gives 1420167845006.
        assertEquals(1420167845006L, retaps.latest.getTime());
        // The picture built with a literal null explanation leaves the field null instead of
        // failing the type lookup.
        assertNull(retaps.retaps.get(0).picture.explanation);

        // the view items the app caches go through the same Gson and come back as their own kind
        FeedItem cached = gson.fromJson(gson.toJson(new RetapsFeedItem(retaps.collection, retaps.retaps,
                retaps.n, retaps.first, retaps.latest), FeedItem.class), FeedItem.class);
        assertTrue(cached instanceof RetapsFeedItem);
        // count comes from the item's n (2), not from the size of the retaps list, which holds one
        // entry.
        assertEquals(2, ((RetapsFeedItem) cached).count);
        // Serialized with FeedItem as the declared type; the nested explanation must also keep its
        // subclass through the round trip.
        FeedItem picture = gson.fromJson(gson.toJson(new PictureFeedItem(first.picture, first.activity), FeedItem.class), FeedItem.class);
        assertTrue(((PictureFeedItem) picture).picture.explanation instanceof Picture.CollectionExplanation);
    }
}
