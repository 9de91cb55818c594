/*
 * A push message for one recipient, with a numeric type, a payload whose class depends on that
 * type, and options for how it is notified. Only Options is Parcelable, and the other classes are
 * plain fields for JSON mapping.
 */
package io.zenrolin.android.api.gcm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import io.zenrolin.android.api.UserNode;

/**
 * A push message for one recipient. MessageJsonDeserializer reads data by type: -1 and 1 a drop,
 * 2 a new follower, 3 new followers, 4 a new collection subscriber.
 */
public class Message {

    public String recipient;
    public int type;
    /**
     * Declared as Object so it can hold whichever data class matches type, so code reading it must
     * check type before casting.
     */
    public Object data;
    public Message.Options options;

    public Message() {}

    public Message(String recipient, int type, Object data, Message.Options options) {
        this.recipient = recipient;
        this.type = type;
        this.data = data;
        this.options = options;
    }

    public static class DropData {
        public String drop_id;

        public DropData(String drop_id) {
            this.drop_id = drop_id;
        }
    }

    public static class NewFollowerData {
        public UserNode user;
    }

    /**
     * Unlike NewFollowerData this carries only follower ids, not user nodes.
     */
    public static class NewFollowersData {
        public List<String> follower_ids;
    }

    /**
     * Names the subscribing user and the collection, both by id and by name.
     */
    public static class NewCollectionSubscriber {
        public UserNode user;
        public String collection_id;
        public String collection_name;
    }

    /**
     * Flags for showing a notification and whether it vibrates, sounds or lights, plus an optional
     * title and text.
     */
    public static class Options implements Parcelable {
        public boolean has_notification;
        public boolean has_vibration;
        public boolean has_sound;
        public boolean has_notification_lighting;
        public Message.Options.Notification notification;

        public Options() {}

        /**
         * Reads four flag bytes and then a presence byte in writeToParcel's order; a presence byte
         * of 0 leaves notification null with no strings after it.
         */
        protected Options(Parcel in) {
            has_notification = in.readByte() != 0;
            has_vibration = in.readByte() != 0;
            has_sound = in.readByte() != 0;
            has_notification_lighting = in.readByte() != 0;
            if (in.readByte() != 0) {
                notification = new Message.Options.Notification();
                notification.title = in.readString();
                notification.text = in.readString();
            }
        }

        public static final Creator<Message.Options> CREATOR = new Creator<Message.Options>() {
            @Override
            public Message.Options createFromParcel(Parcel in) {
                return new Message.Options(in);
            }

            @Override
            public Message.Options[] newArray(int size) {
                return new Message.Options[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (has_notification ? 1 : 0));
            dest.writeByte((byte) (has_vibration ? 1 : 0));
            dest.writeByte((byte) (has_sound ? 1 : 0));
            dest.writeByte((byte) (has_notification_lighting ? 1 : 0));
            // Notification is not Parcelable, so a flag byte and its two strings stand in for it.
            // A title of "Hi" with null text writes 1, "Hi", null.
            dest.writeByte((byte) (notification != null ? 1 : 0));
            if (notification != null) {
                dest.writeString(notification.title);
                dest.writeString(notification.text);
            }
        }

        public static class Notification {
            public String title;
            public String text;
        }
    }
}
