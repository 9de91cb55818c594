/*
 * Builds a feed by hand by reading the required limit, an optional page cursor and an optional
 * item array. Each array element goes through Gson's handling for Feed.Item.
 */
package io.zenrolin.android.api.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.zenrolin.android.api.Feed;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Builds a Feed by hand so that items go through the Feed.Item adapter one at a time.
 */
public class FeedTypeAdapter implements JsonDeserializer<Feed> {
   @Override
   public  Feed deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

      final JsonObject jsonObject = json.getAsJsonObject();

      final Feed feed = new Feed();
      // limit is required, since a missing key makes get return null and getAsInt throw.
      feed.limit = jsonObject.get("limit").getAsInt();

      // next_page stays null both when the key is absent and when it holds JSON null, so callers
      // see one value for either case.
      feed.next_page = null;
      if (jsonObject.has("next_page")) {
         final JsonElement nextPageElement = jsonObject.get("next_page");
         if (nextPageElement != null && !nextPageElement.isJsonNull()) {
            feed.next_page = new Long(jsonObject.get("next_page").getAsLong());
         }
      }

      // A missing feed key leaves the list null, while an empty array gives an empty list. For
      // item types [1, 9, 2], the list holds two items.
      feed.feed = null;
      if (jsonObject.has("feed")) {
         feed.feed = new ArrayList<Feed.Item>();
         final JsonArray feedArray = jsonObject.get("feed").getAsJsonArray();

         final int feedArraySize = feedArray.size();
         for (int i = 0; i < feedArraySize; i++) {
            final Feed.Item item = context.deserialize(feedArray.get(i), Feed.Item.class);
            // items of unknown type deserialize to null and are skipped
            if (item != null) {
               feed.feed.add(item);
            }
         }
      }

      return feed;
   }
}
