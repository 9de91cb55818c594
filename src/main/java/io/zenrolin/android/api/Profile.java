/*
 * Holds a user's profile as the API returns it, with the user node, follower and following counts
 * and an optional header image, and passes it between Android components as a Parcel. The Parcel
 * constructor must read fields in exactly the order that writeToParcel writes them.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Profile implements Parcelable {

    public UserNode user_node;
    public int no_followers;
    public int no_following;
    public Profile.HeaderImage header_image;

    public Profile() {}

    protected Profile(Parcel in) {
        user_node = in.readParcelable(UserNode.class.getClassLoader());
        no_followers = in.readInt();
        no_following = in.readInt();
        // A presence byte of 0 means no header image, so header_image stays null and no list
        // follows.
        if (in.readByte() != 0) {
            header_image = new Profile.HeaderImage();
            header_image.sources = in.createTypedArrayList(Source.CREATOR);
        }
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user_node, flags);
        dest.writeInt(no_followers);
        dest.writeInt(no_following);
        // HeaderImage is not Parcelable, so a flag byte is written and then only its sources list.
        dest.writeByte((byte) (header_image != null ? 1 : 0));
        if (header_image != null) {
            dest.writeTypedList(header_image.sources);
        }
    }

    public static class HeaderImage {
        public List<Source> sources;
    }
}
