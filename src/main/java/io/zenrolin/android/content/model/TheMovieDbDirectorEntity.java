/*
 * Maps one row of the the_movie_db_directors table to an object that is read by parent id, written
 * back with saveValues and carried in a Parcel. Each row points at its parent through
 * _the_movie_db_id. TheMovieDbEntity.save fills that field from its own id before saving each
 * director in its list. Besides _id, the table holds four columns, and query, save, the Parcel
 * constructor and writeToParcel each handle all four in the same order.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TheMovieDbDirectorEntity extends Entity implements Parcelable {

    public static final Parcelable.Creator<TheMovieDbDirectorEntity> CREATOR = new TheMovieDbDirectorEntityCreator();

    protected long theMovieDbId;

    public String profilePath;

    public String name;

    public int providerId;

    /**
     * Passes the table name to Entity; query calls this constructor before copying the columns in.
     */
    public TheMovieDbDirectorEntity() {
        super("the_movie_db_directors");
    }

    public TheMovieDbDirectorEntity(String name) {
        this();
        this.name = name;
    }

    /**
     * Loads every director whose _the_movie_db_id matches; TheMovieDbEntity.findByContentId calls
     * this with the loaded parent's _id.
     */
    public static List<TheMovieDbDirectorEntity> findByTheMovieDbId(SQLiteDatabase db, long theMovieDbId) {
        return query(db, "_the_movie_db_id = ? ", new String[]{String.valueOf(theMovieDbId)});
    }

    /**
     * Builds one entity per cursor row and copies _id into the inherited id field. A null cursor
     * is logged at warn level, when that level is enabled, and gives an empty list.
     */
    public static List<TheMovieDbDirectorEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<TheMovieDbDirectorEntity> theMovieDbDirectorEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("the_movie_db_directors", null, selection, selectionArgs, null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("TheMovieDbDirectorEntity", "[query] cursor is null");
                }

                return theMovieDbDirectorEntities;
            }

            while (cursor.moveToNext()) {
                TheMovieDbDirectorEntity entity = new TheMovieDbDirectorEntity();
                entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
                entity.theMovieDbId = cursor.getLong(cursor.getColumnIndex("_the_movie_db_id"));
                entity.profilePath = cursor.getString(cursor.getColumnIndex("profile_path"));
                entity.name = cursor.getString(cursor.getColumnIndex("name"));
                entity.providerId = cursor.getInt(cursor.getColumnIndex("provider_id"));
                theMovieDbDirectorEntities.add(entity);
            }
        } finally {
            // Closing the cursor here also covers the early return and any exception thrown while
            // reading the columns.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return theMovieDbDirectorEntities;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_the_movie_db_id", theMovieDbId);
        values.put("profile_path", profilePath);
        values.put("name", name);
        values.put("provider_id", providerId);
        saveValues(db, values);
    }

    protected TheMovieDbDirectorEntity(Parcel in) {
        // Entity's part of the Parcel is read first because writeToParcel writes it first; the
        // remaining reads mirror the writes one for one.
        super(in);
        theMovieDbId = in.readLong();
        profilePath = in.readString();
        name = in.readString();
        providerId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(theMovieDbId);
        dest.writeString(profilePath);
        dest.writeString(name);
        dest.writeInt(providerId);
    }

    @Override
    public String toString() {
        return "TheMovieDbDirectorEntity{" +
                "_id=" + id +
                ", _theMovieDbId=" + theMovieDbId +
                ", profilePath='" + profilePath + '\'' +
                ", name='" + name + '\'' +
                ", providerId=" + providerId +
                '}';
    }
}
