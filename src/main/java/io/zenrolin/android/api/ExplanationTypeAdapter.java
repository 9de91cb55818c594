/*
 * Gson adapter that turns a picture explanation into the subclass named by its type field, and
 * writes any subclass back out with all of its own fields.
 */
package io.zenrolin.android.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Picks the explanation class from its numeric "type": 2 a collection, 3 a like. Other types read
 * as null.
 */
public class ExplanationTypeAdapter implements JsonDeserializer<Picture.Explanation>, JsonSerializer<Picture.Explanation> {

    @Override
    public Picture.Explanation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Expects an object with a numeric type; the constants keep the case values tied to
        // Picture.Explanation.
        switch (json.getAsJsonObject().get("type").getAsInt()) {
            case Picture.Explanation.TYPE_COLLECTION:
                return context.deserialize(json, Picture.CollectionExplanation.class);
            case Picture.Explanation.TYPE_LIKE:
                return context.deserialize(json, Picture.LikeExplanation.class);
        }
        return null;
    }

    @Override
    public JsonElement serialize(Picture.Explanation src, Type typeOfSrc, JsonSerializationContext context) {
        // Using the runtime class rather than the declared one writes the subclass's extra fields,
        // not only those of Picture.Explanation.
        return context.serialize(src, src.getClass());
    }
}
