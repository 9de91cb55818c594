package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content attribution
 */
public class Picture$Content implements Parcelable {

    public String _id;
    public Picture$Content$Provider
            provider;
    public String provider_id;
    public Picture$Content$Data
            data;

    /**
     * Arguments are stored as given with no checks, so provider and data may be null.
     */
    public Picture$Content(String _id, Picture$Content$Provider provider,
                           String provider_id,
                           Picture$Content$Data data) {
        this._id = _id;
        this.provider = provider;
        this.provider_id = provider_id;
        this.data = data;
    }

    /**
     * Reads _id, provider, provider_id, data in that order, matching writeToParcel.
     */
    protected Picture$Content(Parcel in) {
        _id = in.readString();
        // The enum travels through writeValue and readValue as a Serializable. This keeps the
        // constant's name and also restores null.
        provider = (Picture$Content$Provider) in.readValue(Picture$Content$Provider.class.getClassLoader());
        provider_id = in.readString();
        data = (Picture$Content$Data) in.readParcelable(Picture$Content$Data.class.getClassLoader());
    }

    public static final Creator<Picture$Content> CREATOR = new Creator<Picture$Content>() {
        @Override
        public Picture$Content createFromParcel(Parcel in) {
            return new Picture$Content(in);
        }

        @Override
        public Picture$Content[] newArray(int size) {
            return new Picture$Content[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeValue(provider);
        dest.writeString(provider_id);
        dest.writeParcelable(data, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Content content = (Picture$Content) o;

        if (_id != null ? !_id.equals(content._id) : content._id != null)
            return false;
        // Enum constants are singletons, so identity comparison is exact and handles null on
        // either side.
        if (provider != content.provider) return false;
        if (provider_id != null ? !provider_id.equals(content.provider_id) : content.provider_id != null)
            return false;
        return data != null ? data.equals(content.data) : content.data == null;

    }

    @Override
    public int hashCode() {
        int result = _id != null ? _id.hashCode() : 0;
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (provider_id != null ? provider_id.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Content{" +
                "_id='" + _id + '\'' +
                ", provider='" + provider + '\'' +
                ", provider_id='" + provider_id + '\'' +
                '}';
    }

}
