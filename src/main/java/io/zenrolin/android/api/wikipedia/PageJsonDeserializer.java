package io.zenrolin.android.api.wikipedia;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Deserializer for the "extract" field in the wikipedia response. For search by pageids the
 * JSON structs looks as follows.
 *
 * "query": { "pages" : { "6345022": {"pageid" : 6345022, "ns" : 0, "title" : "Page title", "extract" : "Text"}, ... }.
 *
 * The object in "pages" is a map with dynamic field names, so we iterate over everything and
 * return the first "extract" found.
 */
public class PageJsonDeserializer implements JsonDeserializer<Page> {

    @Override
    public Page deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject jsonObject = json.getAsJsonObject();

        // A missing "query" or "pages" level yields null instead of throwing.
        if (jsonObject.has("query")) {

            JsonObject queryObject = jsonObject.getAsJsonObject("query");

            if (queryObject.has("pages")) {

                JsonObject pagesJsonObject = queryObject.getAsJsonObject("pages");

                JsonPrimitive extractJsonPrimitive;

                Set<Map.Entry<String, JsonElement>> pages = pagesJsonObject.entrySet();

                // The first page that has an extract wins, in the order the entries appear in the
                // response.
                if (pages != null && pages.size() > 0) {

                    Iterator<Map.Entry<String, JsonElement>> iterator = pages.iterator();

                    Map.Entry<String, JsonElement> entry;

                    JsonObject pageObject;

                    while (iterator.hasNext()) {

                        entry = iterator.next();

                        // Each page value must be an object, otherwise getAsJsonObject throws.
                        pageObject = entry.getValue().getAsJsonObject();

                        if (pageObject.has("extract")) {

                            extractJsonPrimitive = pageObject.getAsJsonPrimitive("extract");

                            Page page = new Page();

                            // Throws if "extract" is not a primitive, e.g. null or an object.
                            page.extract = extractJsonPrimitive.getAsString();

                            return page;

                        }

                    }

                }

            }

        }

        // A null Page is what LoadPageTask receives when no extract exists, and it is not cached.
        return null;

    }

}
