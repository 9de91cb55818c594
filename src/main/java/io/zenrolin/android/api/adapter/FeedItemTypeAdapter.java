/*
 * Converts feed items between JSON and objects by reading the numeric type field and handing the
 * work back to Gson with the matching concrete class. Deserialization and serialization use the
 * same five-way mapping, so a code read in one direction is written back the same way. Any other
 * code gives null in both directions.
 */
package io.zenrolin.android.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.zenrolin.android.api.Feed;

import java.lang.reflect.Type;

/**
 * Adapter to deserialize and serialize feed items by their type; unknown types map to null.
 */
public class FeedItemTypeAdapter implements JsonDeserializer<Feed.Item>, JsonSerializer<Feed.Item> {
   @Override
   public Feed.Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

      final JsonObject jsonObject = json.getAsJsonObject();
      // Each item object must carry a type field, because without it get returns null and getAsInt
      // throws. A value such as 3 selects the collection-created class below.
      final int type = jsonObject.get("type").getAsInt();

      Feed.Item item = null;

      switch (type) {
         // The concrete class must be passed here, not Feed.Item, so that the subclass fields are
         // read.
         case 1: item = context.deserialize(json, Feed.PictureItem.class); break;
         case 2: item = context.deserialize(json, Feed.NewFollowersItem.class); break;
         case 3: item = context.deserialize(json, Feed.CollectionCreatedItem.class); break;
         case 4: item = context.deserialize(json, Feed.NewCollectionSubscribersItem.class); break;
         case 5: item = context.deserialize(json, Feed.RetapsItem.class); break;
      }

      return item;
   }

   @Override
   public JsonElement serialize(Feed.Item src, Type typeOfSrc, JsonSerializationContext context) {

      // Dispatches on the stored type field rather than the runtime class, so an item whose field
      // disagrees with its class is written with the class chosen here.
      final int type = src.type;
      JsonElement element = null;

      switch (type) {
         case 1: element = context.serialize(src, Feed.PictureItem.class); break;
         case 2: element = context.serialize(src, Feed.NewFollowersItem.class); break;
         case 3: element = context.serialize(src, Feed.CollectionCreatedItem.class); break;
         case 4: element = context.serialize(src, Feed.NewCollectionSubscribersItem.class); break;
         case 5: element = context.serialize(src, Feed.RetapsItem.class); break;
      }

      return element;
   }
}
