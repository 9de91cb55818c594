/*
 * Records one viewing of a picture in a session as a row in the showtimes table, holding the time
 * as a long and a confirmed flag stored as 0 or 1. findBySessionId reads a session's row back, and
 * save writes the four columns through saveValues. The Parcel constructor and writeToParcel move
 * the same fields in matching order.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.util.Logger;

/**
 * Represents a time that the user has seen this picture.
 *
 * {@hide}
 *
 */
public class ShowtimeEntity extends Entity {

    public String pictureId;
    public long showtime;
    public String sessionId;
    public boolean confirmed;

    /**
     * Private; the public constructor runs it first so the table name is set, and findBySessionId
     * uses it for empty instances.
     */
    private ShowtimeEntity() {
        super("showtimes");
    }

    public ShowtimeEntity(String pictureId, String sessionId) {
        this();
        this.pictureId = pictureId;
        this.sessionId = sessionId;
    }

    /**
     * Returns only the first row the cursor yields for the session, or null when there is no
     * cursor or no match; a session with several showtimes still gives one result.
     */
    public static ShowtimeEntity findBySessionId(SQLiteDatabase db, String sessionId) {

        ShowtimeEntity result = null;

        Cursor cursor = null;

        try {

            cursor = db.query("showtimes",
                    null,
                    "session_id = ? ",
                    new String[] { sessionId },
                    null,
                    null,
                    null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN))
                    Logger.warn("ShowtimeEntity", "[findBySessionId] cursor is null");
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            result = new ShowtimeEntity();

            result.id = cursor.getLong(cursor.getColumnIndex("_id"));
            result.pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));
            result.showtime = cursor.getLong(cursor.getColumnIndex("showtime"));
            result.sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
            // Any non-zero value counts as confirmed, matching the 1 or 0 that save writes.
            result.confirmed = cursor.getInt(cursor.getColumnIndex("confirmed")) != 0;

        } finally {
            // Closing in finally also covers the early returns above.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;

    }

    @Override public void save(SQLiteDatabase db) {

        ContentValues cv = new ContentValues();

        cv.put("picture_id", pictureId);
        cv.put("showtime", showtime);
        cv.put("session_id", sessionId);
        cv.put("confirmed", confirmed ? 1 : 0);

        saveValues(db, cv);

    }

    @Override public String toString() {
        return "ShowtimeEntity{" +
                "_id=" + id +
                "pictureId='" + pictureId + '\'' +
                ", showtime=" + showtime +
                ", sessionId='" + sessionId + '\'' +
                ", confirmed=" + confirmed +
                '}';
    }

    // ---- Parcelable ----

    protected ShowtimeEntity(Parcel in) {
        super(in);
        this.pictureId = in.readString();
        this.showtime = in.readLong();
        this.sessionId = in.readString();
        this.confirmed = in.readByte() != 0;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order is the Entity part, pictureId, showtime, sessionId, then confirmed as one byte,
     * the same order the Parcel constructor reads.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pictureId);
        dest.writeLong(this.showtime);
        dest.writeString(this.sessionId);
        dest.writeByte(confirmed ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<ShowtimeEntity> CREATOR = new ShowtimeEntityCreator();

}
