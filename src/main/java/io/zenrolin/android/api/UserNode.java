/*
 * A user as returned by the API: Gson deserializes it, and it travels between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must handle the six fields in the same
 * order. equals and hashCode cover the same six fields, so equal nodes hash alike.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.content.UserKind;

public class UserNode implements Parcelable {

    public String _id;

    public UserKind kind;

    public String name;

    public IdentityProvider main_provider;

    public String profile_picture;

    public Boolean you_follow;


    /**
     * Gson uses this no-arg constructor, so a JSON object without kind leaves the field as USER
     * rather than null.
     */
    public UserNode() {
        this.kind = UserKind.USER;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both methods, or every field after it is read from the wrong slot.
     */
    protected UserNode(Parcel in) {
        this._id = in.readString();
        // readValue gives back null when null was written, so kind, main_provider and you_follow
        // can be null after a round trip.
        this.kind = (UserKind) in.readValue(UserKind.class.getClassLoader());
        this.name = in.readString();
        this.main_provider = (IdentityProvider) in.readValue(IdentityProvider.class.getClassLoader());
        this.profile_picture = in.readString();
        this.you_follow = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeValue(this.kind);
        dest.writeString(this.name);
        dest.writeValue(this.main_provider);
        dest.writeString(this.profile_picture);
        dest.writeValue(this.you_follow);
    }

    /**
     * Compares field by field and handles nulls. Enum fields are compared by identity, and for
     * you_follow null and false count as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserNode userNode = (UserNode) o;

        if (_id != null ? !_id.equals(userNode._id) : userNode._id != null) return false;
        if (kind != userNode.kind) return false;
        if (name != null ? !name.equals(userNode.name) : userNode.name != null) return false;
        if (main_provider != userNode.main_provider) return false;
        if (profile_picture != null ? !profile_picture.equals(userNode.profile_picture) : userNode.profile_picture != null)
            return false;
        return !(you_follow != null ? !you_follow.equals(userNode.you_follow) : userNode.you_follow != null);

    }

    /**
     * Combines the same six fields with multiplier 31 and counts null as 0; int arithmetic wraps.
     * With only _id "a" set and every other field null, the result is 97·31^5 = 2777027647, which
     * wraps to -1517939649. Enum hash codes are identity-based, so the result can differ between
     * runs once kind or main_provider is set.
     */
    @Override
    public int hashCode() {
        int result = _id != null ? _id.hashCode() : 0;
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (main_provider != null ? main_provider.hashCode() : 0);
        result = 31 * result + (profile_picture != null ? profile_picture.hashCode() : 0);
        result = 31 * result + (you_follow != null ? you_follow.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserNode{" +
                "_id='" + _id + '\'' +
                ", kind=" + kind +
                ", name='" + name + '\'' +
                ", main_provider=" + main_provider +
                ", profile_picture='" + profile_picture + '\'' +
                ", you_follow=" + you_follow +
                '}';
    }

    /**
     * The Parcelable contract requires this creator. createFromParcel defers to the protected
     * constructor, so the read order is kept in one place.
     */
    public static final Parcelable.Creator<UserNode> CREATOR = new Parcelable.Creator<UserNode>() {
        @Override
        public UserNode createFromParcel(Parcel source) {
            return new UserNode(source);
        }

        @Override
        public UserNode[] newArray(int size) {
            return new UserNode[size];
        }
    };
}
