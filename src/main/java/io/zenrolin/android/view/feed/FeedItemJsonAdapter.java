/*
 * Gson serializer and deserializer for FeedItem that dispatch on the item's numeric type and hand
 * the actual field mapping back to Gson with the matching subclass. Both directions use the same
 * five codes, so adding a feed item kind means adding a case to both switches.
 */
package io.zenrolin.android.view.feed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter that picks the concrete FeedItem subclass from the numeric "type" field. The
 * numbers match the view types in MixedFeedItemAdapter.
 */
public class FeedItemJsonAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public FeedItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeItem(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Any object other than a FeedItem fails here with a ClassCastException.
        return serializeItem((FeedItem) src, typeOfSrc, context);
    }

    public FeedItem deserializeItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The JSON must be an object with a numeric type field; a missing field makes get return
        // null and throws a NullPointerException.
        final int type = json.getAsJsonObject().get("type").getAsInt();

        final FeedItem dataItem;
        switch (type) {
            case 1: {
                // Passing the concrete class rather than typeOfT makes Gson map the subclass's own
                // fields; a type of 3, for example, yields a CollectionCreatedFeedItem.
                dataItem = context.deserialize(json, PictureFeedItem.class);
                break;
            }
            case 2: {
                dataItem = context.deserialize(json, NewFollowersFeedItem.class);
                break;
            }
            case 3: {
                dataItem = context.deserialize(json, CollectionCreatedFeedItem.class);
                break;
            }
            case 4: {
                dataItem = context.deserialize(json, NewCollectionSubscribersFeedItem.class);
                break;
            }
            case 5: {
                dataItem = context.deserialize(json, RetapsFeedItem.class);
                break;
            }
            default: {
                // This is an IllegalStateException, not a JsonParseException, so callers catching
                // only parse errors will not catch it.
                throw new IllegalStateException("unknown type " + type);
            }
        }
        return dataItem;
    }

    public JsonElement serializeItem(FeedItem src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonElement json;
        // The type field, not the object's runtime class, selects the serialization type, so the
        // two must agree.
        switch (src.type) {
            case 1: {
                json = context.serialize(src, PictureFeedItem.class);
                break;
            }
            case 2: {
                json = context.serialize(src, NewFollowersFeedItem.class);
                break;
            }
            case 3: {
                json = context.serialize(src, CollectionCreatedFeedItem.class);
                break;
            }
            case 4: {
                json = context.serialize(src, NewCollectionSubscribersFeedItem.class);
                break;
            }
            case 5: {
                json = context.serialize(src, RetapsFeedItem.class);
                break;
            }
            default: {
                throw new IllegalStateException("unknown type " + src.type);
            }
        }
        return json;
    }
}
