/*
 * Turns reddit's comments response, a JSON array of Listing objects, into one LinkComments. Each
 * child of kind t3 becomes the link and each child of kind t1 is appended as a comment. Both are
 * decoded from the child's data object through the Gson context. Members or children lacking kind
 * or data, and kinds other than Listing, t3 or t1, are skipped.
 */
package io.zenrolin.android.api.reddit;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class LinkCommentsJsonDeserializer implements JsonDeserializer<LinkComments> {

    private static final String MEMBER_NAME_KIND = "kind";
    private static final String MEMBER_NAME_DATA = "data";
    private static final String MEMBER_NAME_CHILDREN = "children";

    private static final String TYPE_LISTING = "Listing";
    private static final String TYPE_LINK = "t3"; // reddit link
    private static final String TYPE_COMMENT = "t1"; // reddit comment

    @Override
    public LinkComments deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        LinkComments linkComments = new LinkComments();

        // The root must be an array; getAsJsonArray throws on an object root.
        JsonArray jsonArray = json.getAsJsonArray();

        int length = jsonArray.size();

        // Take two Listings, the first holding one t3 child and the second two t1 children. They
        // yield that link and two comments, in array order.
        for (int i = 0; i < length; i++) {

            // get each member of the array, expect always objects
            JsonObject member = jsonArray.get(i).getAsJsonObject();

            if (member.has(MEMBER_NAME_KIND) && member.has(MEMBER_NAME_DATA)) {

                // Only Listing members are opened. Their data must hold a children array, or
                // getAsJsonArray returns null and size throws.
                if (TYPE_LISTING.equals(member.getAsJsonPrimitive(MEMBER_NAME_KIND).getAsString())) {

                    // children is nested inside data
                    JsonArray children = member.getAsJsonObject(MEMBER_NAME_DATA).getAsJsonArray("children");

                    int iChildren = children.size();

                    for (int j = 0; j < iChildren; j++) {

                        // get each member of the array, expect always objects
                        JsonObject child = children.get(j).getAsJsonObject();

                        if (child.has(MEMBER_NAME_KIND) && child.has(MEMBER_NAME_DATA)) {

                            if (TYPE_LINK.equals(child.getAsJsonPrimitive(MEMBER_NAME_KIND).getAsString())) {

                                // If several t3 children appear, the last one decoded wins,
                                // because setLink overwrites.
                                linkComments.setLink(context.<Link>deserialize(child.get(MEMBER_NAME_DATA), Link.class));

                            } else if (TYPE_COMMENT.equals(child.getAsJsonPrimitive(MEMBER_NAME_KIND).getAsString())) {

                                linkComments.addComment(context.<Comment>deserialize(child.get(MEMBER_NAME_DATA), Comment.class));

                            }

                        }

                    }

                }

            }

        }

        return linkComments;

    }

}
