/*
 * Maps one row of the the_movie_db_cast table, a cast member tied to a parent row by
 * _the_movie_db_id, to an object that can be queried, saved and parcelled. TheMovieDbEntity loads
 * these through findByTheMovieDbId. When saving, it sets theMovieDbId to its own id before calling
 * save on each one. query, save and the two Parcel methods all handle the same six columns besides
 * _id, so a field added to one of them must be added to the others.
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

public class TheMovieDbCastEntity extends Entity implements Parcelable {

    public static final Parcelable.Creator<TheMovieDbCastEntity> CREATOR = new TheMovieDbCastEntityCreator();

    protected long theMovieDbId;

    public String profilePath;

    public int rank;

    public String name;

    public int providerId;

    public String character;

    /**
     * Passes the table name to Entity; query uses this constructor and then fills each field from
     * the cursor.
     */
    public TheMovieDbCastEntity() {
        super("the_movie_db_cast");
    }

    public TheMovieDbCastEntity(String name) {
        this();
        this.name = name;
    }

    /**
     * Selects the cast rows whose foreign key equals the given parent id, passed as a bound
     * argument; an id with no rows yields an empty list.
     */
    public static List<TheMovieDbCastEntity> findByTheMovieDbId(SQLiteDatabase db, long theMovieDbId) {
        return query(db, "_the_movie_db_id = ? ", new String[]{String.valueOf(theMovieDbId)});
    }

    /**
     * selection and selectionArgs go to SQLiteDatabase.query as they are, so a null selection
     * returns every row of the table. The list is empty when the cursor is null, and the cursor is
     * closed in finally on every path.
     */
    public static List<TheMovieDbCastEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<TheMovieDbCastEntity> theMovieDbCastEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("the_movie_db_cast", null, selection, selectionArgs, null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("TheMovieDbCastEntity", "[query] cursor is null");
                }

                return theMovieDbCastEntities;
            }

            while (cursor.moveToNext()) {
                TheMovieDbCastEntity entity = new TheMovieDbCastEntity();
                entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
                entity.theMovieDbId = cursor.getLong(cursor.getColumnIndex("_the_movie_db_id"));
                entity.profilePath = cursor.getString(cursor.getColumnIndex("profile_path"));
                entity.rank = cursor.getInt(cursor.getColumnIndex("rank"));
                entity.name = cursor.getString(cursor.getColumnIndex("name"));
                entity.providerId = cursor.getInt(cursor.getColumnIndex("provider_id"));
                entity.character = cursor.getString(cursor.getColumnIndex("character"));
                theMovieDbCastEntities.add(entity);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return theMovieDbCastEntities;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // theMovieDbId is written as the foreign key; when the entity is saved through
        // TheMovieDbEntity.save, it already holds the parent's id.
        values.put("_the_movie_db_id", theMovieDbId);
        values.put("profile_path", profilePath);
        values.put("rank", rank);
        values.put("name", name);
        values.put("provider_id", providerId);
        values.put("character", character);
        saveValues(db, values);
    }

    protected TheMovieDbCastEntity(Parcel in) {
        // The reads follow the write order of writeToParcel exactly, starting with Entity's state.
        // rank and providerId are ints placed between strings, so moving any one read shifts all
        // the fields after it.
        super(in);
        theMovieDbId = in.readLong();
        profilePath = in.readString();
        rank = in.readInt();
        name = in.readString();
        providerId = in.readInt();
        character = in.readString();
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
        dest.writeInt(rank);
        dest.writeString(name);
        dest.writeInt(providerId);
        dest.writeString(character);
    }

    @Override
    public String toString() {
        return "TheMovieDbCastEntity{" +
                "_id=" + id +
                ", _theMovieDbId=" + theMovieDbId +
                ", profilePath='" + profilePath + '\'' +
                ", rank=" + rank +
                ", name='" + name + '\'' +
                ", providerId=" + providerId +
                ", character='" + character + '\'' +
                '}';
    }
}
