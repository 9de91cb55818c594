package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base for explanation types. A subclass must call this Parcel constructor first and call
 * super.writeToParcel before writing its own fields, so that type and created keep their place in
 * the Parcel.
 */
public abstract class Picture$Explanation implements Parcelable {

    @Deprecated
    public static final int TYPE_RETAP = 1;
    public static final int TYPE_COLLECTION = 2;
    public static final int TYPE_LIKE = 3;

    public int type;
    public long created;

    public Picture$Explanation() {}

    protected Picture$Explanation(Parcel in) {
        type = in.readInt();
        created = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(created);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so two different subclasses are never equal,
        // even with the same type and created.
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Explanation
                that = (Picture$Explanation) o;

        if (type != that.type) return false;
        return created == that.created;

    }

    @Override
    public int hashCode() {
        int result = type;
        // Folds the long into an int. Example: created = 4294967297 (2^32+1) folds to 0.
        result = 31 * result + (int) (created ^ (created >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Explanation{" +
                "type=" + type +
                ", created=" + created +
                '}';
    }

}
