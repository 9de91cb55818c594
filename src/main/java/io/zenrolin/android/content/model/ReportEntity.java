package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Row of "reports": a report of a given kind on a picture, on its content, or on both, with an
 * optional reason. The sync adapter reads the rows back by column and sends them. This class has
 * no query method; it only saves rows.
 */
public class ReportEntity extends Entity {

    public static final Parcelable.Creator<ReportEntity> CREATOR = new ReportEntityCreator();

    public String kind;

    public String pictureId;

    public String contentId;

    public String reason;

    private ReportEntity() {
        super("reports");
    }

    /**
     * reason stays null.
     */
    public ReportEntity(String kind, String pictureId, String contentId) {
        this();
        this.kind = kind;
        this.pictureId = pictureId;
        this.contentId = contentId;
    }

    public ReportEntity(String kind, String pictureId, String contentId, String reason) {
        this(kind, pictureId, contentId);
        this.reason = reason;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("picture_id", pictureId);
        values.put("content_id", contentId);
        values.put("reason", reason);
        saveValues(db, values);
    }

    /**
     * Reads in writeToParcel's order: the Entity part, then kind, pictureId, contentId, reason.
     */
    protected ReportEntity(Parcel in) {
        super(in);
        kind = in.readString();
        pictureId = in.readString();
        contentId = in.readString();
        reason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(kind);
        dest.writeString(pictureId);
        dest.writeString(contentId);
        dest.writeString(reason);
    }

    @Override
    public String toString() {
        return "ReportEntity{" +
                "_id=" + id +
                ", kind='" + kind + '\'' +
                ", pictureId='" + pictureId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
