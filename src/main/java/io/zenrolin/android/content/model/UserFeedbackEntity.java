/*
 * Holds one user feedback entry, a picture id and a kind, that is written to the user_feedbacks
 * table through Entity's saveValues and can be sent in a Parcel. It saves rows but defines no
 * query.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

public class UserFeedbackEntity extends Entity {

    public static final Parcelable.Creator<UserFeedbackEntity> CREATOR = new UserFeedbackEntityCreator();

    public String pictureId;

    public String kind;

    /**
     * Private, so callers must supply both pictureId and kind; this constructor only passes the
     * table name to Entity.
     */
    private UserFeedbackEntity() {
        super("user_feedbacks");
    }

    public UserFeedbackEntity(String pictureId, String kind) {
        this();
        this.pictureId = pictureId;
        this.kind = kind;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("picture_id", pictureId);
        values.put("kind", kind);
        saveValues(db, values);
    }

    /**
     * Reads pictureId and then kind after Entity's state, the same order in which writeToParcel
     * writes them.
     */
    protected UserFeedbackEntity(Parcel in) {
        super(in);
        pictureId = in.readString();
        kind = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pictureId);
        dest.writeString(kind);
    }

    @Override
    public String toString() {
        return "UserFeedbackEntity{" +
                "_id=" + id +
                ", pictureId='" + pictureId + '\'' +
                ", kind='" + kind + '\'' +
                '}';
    }
}
