/*
 * Maps a like item to and from the JSON of its picture alone, with no wrapper object.
 * Deserializing builds a Like.Item around a Picture parsed from the whole element, and serializing
 * writes only the picture, so the two directions match.
 */
package io.zenrolin.android.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.zenrolin.android.api.Like;
import io.zenrolin.android.api.Picture;

import java.lang.reflect.Type;

public class LikeItemTypeAdapter implements JsonDeserializer<Like.Item>, JsonSerializer<Like.Item> {
   @Override
   public JsonElement serialize(Like.Item src, Type typeOfSrc, JsonSerializationContext context) {

      return context.serialize(src.picture);
   }


   @Override
   public Like.Item deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

      final Like.Item item = new Like.Item();
      item.picture = (Picture) context.deserialize(json, Picture.class);

      return item;
   }
}
