/*
 * Builds a Message from a push message JSON object. Recipient and type are read directly, data is
 * decoded into a class chosen by the numeric type, and options is decoded only when present.
 */
package io.zenrolin.android.api.gcm;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class MessageJsonDeserializer implements JsonDeserializer<Message> {

    @Override
    public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Message message = new Message();

        JsonObject messageJsonObject = json.getAsJsonObject();

        // Gson's get returns null for an absent member, so a missing recipient or type throws
        // here; both are required.
        message.recipient = messageJsonObject.get("recipient").getAsString();

        message.type = messageJsonObject.get("type").getAsInt();

        // A type with no matching case, such as 0 or 5, leaves message.data unset. The data
        // element itself is still read without complaint.
        JsonElement dataJsonElement = messageJsonObject.get("data");

        // data field has to be deserialized depending on message type
        switch (message.type) {

            // Type -1 has no body of its own and falls through to case 1, so both types decode
            // data as DropData.
            case -1:

            case 1:

                message.data = context.deserialize(dataJsonElement, Message.DropData.class);

                break;

            // new follower
            case 2:

                message.data = context.deserialize(dataJsonElement, Message.NewFollowerData.class);

                break;

            // new followers
            case 3:

                message.data = context.deserialize(dataJsonElement, Message.NewFollowersData.class);

                break;

            // new collection subscriber
            case 4:

                message.data = context.deserialize(dataJsonElement, Message.NewCollectionSubscriber.class);

                break;

        }

        if (messageJsonObject.has("options")) {

            message.options = context.deserialize(messageJsonObject.get("options"), Message.Options.class);

        }

        return message;

    }

}
