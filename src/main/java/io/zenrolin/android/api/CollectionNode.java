/*
 * A collection record that moves between screens as a Parcelable, with a nested Color that turns
 * packed ARGB ints into "#AARRGGBB" strings and back. writeToParcel and the Parcel constructor
 * must keep the same field order, since a Parcel holds values without names. The nested owner,
 * picture and color go through their own CREATORs.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A collection as lists, feeds and profiles carry it: its owner, cover picture and colours.
 */
public class CollectionNode implements Parcelable {

    public String _id;
    public String name;
    public UserNode owner;
    public Picture picture;
    public CollectionNode.Color color;
    /**
     * Boxed so it can be null when the reply omits it; writeValue and readValue carry that null
     * through the Parcel.
     */
    public Boolean you_subscribed;

    public CollectionNode() {}

    protected CollectionNode(Parcel in) {
        _id = in.readString();
        name = in.readString();
        // readParcelable returns null when null was written, so a missing owner, picture or colour
        // survives the round trip.
        owner = in.readParcelable(UserNode.class.getClassLoader());
        picture = in.readParcelable(Picture.class.getClassLoader());
        color = in.readParcelable(CollectionNode.Color.class.getClassLoader());
        you_subscribed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<CollectionNode> CREATOR = new Creator<CollectionNode>() {
        @Override
        public CollectionNode createFromParcel(Parcel in) {
            return new CollectionNode(in);
        }

        @Override
        public CollectionNode[] newArray(int size) {
            return new CollectionNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(picture, flags);
        dest.writeParcelable(color, flags);
        dest.writeValue(you_subscribed);
    }

    @Override
    public String toString() {
        // Prints only the id and name; owner, picture and colours are left out.
        return "CollectionNode{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * A collection's colours as "#AARRGGBB" strings: the body (background), the title and the
     * text on it, taken from a Palette swatch when the collection is created.
     */
    public static class Color implements Parcelable {

        public String body;
        public String title;
        public String text;

        public Color(int body, int title, int text) {
            this.body = toHex(body);
            this.title = toHex(title);
            this.text = toHex(text);
        }

        protected Color(Parcel in) {
            body = in.readString();
            title = in.readString();
            text = in.readString();
        }

        private static String toHex(int color) {
            // %08X pads to eight upper-case hex digits and prints a negative int as its unsigned
            // bits, so opaque red 0xFFFF0000 becomes "#FFFF0000" and the alpha byte is never
            // dropped.
            return String.format("#%08X", color);
        }

        public int getBodyAsInt() {
            // Parses the stored string back to a packed int; a malformed string makes parseColor
            // throw IllegalArgumentException.
            return android.graphics.Color.parseColor(body);
        }

        public int getTitleAsInt() {
            return android.graphics.Color.parseColor(title);
        }

        public int getTextAsInt() {
            return android.graphics.Color.parseColor(text);
        }

        public static final Creator<CollectionNode.Color> CREATOR = new Creator<CollectionNode.Color>() {
            @Override
            public CollectionNode.Color createFromParcel(Parcel in) {
                return new CollectionNode.Color(in);
            }

            @Override
            public CollectionNode.Color[] newArray(int size) {
                return new CollectionNode.Color[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads: body, title, text.
            dest.writeString(body);
            dest.writeString(title);
            dest.writeString(text);
        }
    }
}
