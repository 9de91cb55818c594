/*
 * Maps one row of the sources table to an object that can be loaded by SQL selection, saved back
 * through the inherited saveValues, and passed between components as a Parcelable. query builds
 * each entity by copying a row's columns into fields, and save writes the same columns except _id.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, after
 * the state handled by Entity.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.content.Source;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SourceEntity extends Entity implements Source {

    public static final Parcelable.Creator<SourceEntity> CREATOR = new SourceEntityCreator();

    protected long picturesId;

    public String url;

    public int width;

    public int height;

    /**
     * Private, so outside this class an entity is created either with a url or from a Parcel;
     * query uses this constructor and then fills every field from the cursor.
     */
    private SourceEntity() {
        super("sources");
    }

    public SourceEntity(String url) {
        this();
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * The id is bound as a selection argument rather than concatenated into the SQL; for
     * picturesId 42 the query runs with selection "_pictures_id = ? " and args {"42"}.
     */
    public static List<SourceEntity> findByPicturesId(SQLiteDatabase db, long picturesId) {
        return query(db, "_pictures_id = ? ", new String[]{String.valueOf(picturesId)});
    }

    /**
     * Returns one new entity per matching row, or an empty list when the cursor is null or has no
     * rows; the finally block closes the cursor on every path, including the early return.
     */
    public static List<SourceEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<SourceEntity> sourceEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("sources", null, selection, selectionArgs, null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SourceEntity", "[query] cursor is null");
                }

                return sourceEntities;
            }

            while (cursor.moveToNext()) {
                SourceEntity entity = new SourceEntity();
                entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
                entity.picturesId = cursor.getLong(cursor.getColumnIndex("_pictures_id"));
                entity.url = cursor.getString(cursor.getColumnIndex("url"));
                entity.width = cursor.getInt(cursor.getColumnIndex("width"));
                entity.height = cursor.getInt(cursor.getColumnIndex("height"));
                sourceEntities.add(entity);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return sourceEntities;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // _id is not put here; picturesId is written as the foreign key, and in this class it is
        // set only by query or by the Parcel constructor.
        values.put("_pictures_id", picturesId);
        values.put("url", url);
        values.put("width", width);
        values.put("height", height);
        saveValues(db, values);
    }

    protected SourceEntity(Parcel in) {
        // Entity's state is read first because super.writeToParcel writes it first; the four reads
        // after it must keep the same order and types as writeToParcel, or every later field is
        // misread.
        super(in);
        picturesId = in.readLong();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(picturesId);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public String toString() {
        return "SourceEntity{" +
                "_id=" + id +
                ", _picturesId=" + picturesId +
                ", url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
