/*
 * Converts java.util.Date to and from JSON for Gson once registered as an adapter: deserialize
 * unwraps the value and then interprets it, and serialize emits a plain number.
 */
package io.zenrolin.android.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads dates as the backend writes them: MongoDB extended JSON {"$date": ...} holding epoch
 * milliseconds or an ISO-8601 UTC string, or either of those bare. Writes epoch milliseconds.
 */
public class MongoDateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            // An object without "$date", or with a null one, gives null instead of an error.
            json = object.has("$date") ? object.get("$date") : null;
            if (json == null || json.isJsonNull()) {
                return null;
            }
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        // A number is taken as epoch milliseconds, so 0 becomes the start of 1970 UTC.
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }
        try {
            // A new format is built on each call because SimpleDateFormat is not thread-safe to
            // share. The pattern needs three millisecond digits and a literal Z, so
            // "2015-01-02T03:04:05.678Z" parses but "2015-01-02T03:04:05Z" throws.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // Without UTC the trailing Z would be ignored and the time read in the device's zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(primitive.getAsString());
        } catch (ParseException e) {
            // Wrapping the exception lets Gson report the failure as a JSON parse error.
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the bare millisecond number without the $date wrapper, a form that deserialize
        // also reads back.
        return new JsonPrimitive(src.getTime());
    }
}
