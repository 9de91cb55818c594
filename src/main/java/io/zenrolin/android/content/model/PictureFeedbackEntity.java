/*
 * Records one piece of user feedback about a picture, as a picture id plus a free-text type, in
 * the picture_feedbacks table, and moves the same two strings through Parcels.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents feedback that the user has given regarding a picture that has been stored locally.
 *
 * {@hide}
 *
 */
public class PictureFeedbackEntity extends Entity {

    public String pictureId;
    public String type;

    /**
     * Private; the public constructor calls it first so the table name is set before the fields.
     */
    private PictureFeedbackEntity() {
        super("picture_feedbacks");
    }

    public PictureFeedbackEntity(String pictureId, String type) {
        this();
        this.pictureId = pictureId;
        this.type = type;
    }

    /**
     * Both columns are put even when their values are null.
     */
    @Override public void save(SQLiteDatabase db) {

        ContentValues cv = new ContentValues();

        cv.put("picture_id", pictureId);
        cv.put("type", type);

        saveValues(db, cv);

    }

    @Override public String toString() {
        return "PictureFeedbackEntity{" +
                "pictureId='" + pictureId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    // ---- Parcelable ----


    protected PictureFeedbackEntity(Parcel in) {
        super(in);
        this.pictureId = in.readString();
        this.type = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes the Entity part, then pictureId and type, the order in which the Parcel constructor
     * reads them back.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pictureId);
        dest.writeString(this.type);
    }

    public static final Parcelable.Creator<PictureFeedbackEntity> CREATOR = new PictureFeedbackEntityCreator();

}
