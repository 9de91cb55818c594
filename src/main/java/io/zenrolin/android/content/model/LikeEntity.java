/*
 * Stores whether a picture was liked in the likes table and moves the same two fields through
 * Parcels, with liked kept as 1 or 0 in both.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a Like interaction stored in the database.
 *
 * {@hide}
 *
 */
@Deprecated
public class LikeEntity extends Entity {

    public String pictureId;
    public boolean liked;

    private LikeEntity() {
        super("likes");
    }

    @Override public void save(SQLiteDatabase db) {

        ContentValues cv = new ContentValues();

        cv.put("picture_id", pictureId);
        cv.put("liked", liked ? 1 : 0);

        saveValues(db, cv);

    }

    @Override public String toString() {
        return "LikeEntity{" +
                "_id=" + id +
                "pictureId='" + pictureId + '\'' +
                "liked=" + liked +
                '}';
    }

    // ---- Parcelable ----

    protected LikeEntity(Parcel in) {
        super(in);
        this.pictureId = in.readString();
        // Any non-zero byte reads back as true.
        this.liked = in.readByte() != 0;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The Entity part goes first, then pictureId, then liked as a single byte, matching the read
     * order in the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pictureId);
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<LikeEntity> CREATOR = new LikeEntityCreator();

}
