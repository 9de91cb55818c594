/*
 * Holds a friend's id, name and picture as strings that can be passed between Android components
 * as a Parcel and compared by value. The parcel constructor and writeToParcel must handle the
 * fields in the same order, since a Parcel is read back in sequence. equals and hashCode both
 * cover all three fields null-safely, so equal objects hash alike.
 */
package io.zenrolin.android.api.facebook;

import android.os.Parcel;
import android.os.Parcelable;

public class TaggableFriend implements Parcelable {
    /**
     * Android needs this static field to rebuild objects from a Parcel, and it delegates to the
     * protected constructor.
     */
    public static final Parcelable.Creator<TaggableFriend> CREATOR = new Parcelable.Creator<TaggableFriend>() {
        @Override
        public TaggableFriend createFromParcel(Parcel source) {
            return new TaggableFriend(source);
        }

        @Override
        public TaggableFriend[] newArray(int size) {
            return new TaggableFriend[size];
        }
    };

    public String id;
    public String name;
    public String picture;

    protected TaggableFriend(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.picture = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picture);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TaggableFriend)) {
                return false;
            } else {
                final TaggableFriend friend = (TaggableFriend) obj;
                if (this.id == null ? friend.id != null : !this.id.equals(friend.id)) {
                    return false;
                } else if (this.name == null ? friend.name != null : !this.name.equals(friend.name)) {
                    return false;
                } else if (this.picture == null ? friend.picture != null : !this.picture.equals(friend.picture)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field with factor 31, counting a null as 0. With all
        // three fields null, the result is 17 × 31³ = 506447.
        int hash = 17;
        hash = 31 * hash + (id == null ? 0 : id.hashCode());
        hash = 31 * hash + (name == null ? 0 : name.hashCode());
        hash = 31 * hash + (picture == null ? 0 : picture.hashCode());

        return hash;
    }

    @Override
    public String toString() {
        return "TaggableFriend{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                '}';
    }
}
