/*
 * Maps one row of the the_movie_db_videos table, a video attached to a parent row by
 * _the_movie_db_id, to an object that can be queried, saved and parcelled. The provider is stored
 * as its string form and turned back with TheMovieDbVideoProvider.valueOf when rows are read.
 * TheMovieDbEntity reaches this class through findByTheMovieDbId when loading. When saving, it
 * sets theMovieDbId on each video before calling save.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.content.TheMovieDbVideoProvider;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TheMovieDbVideoEntity extends Entity implements Parcelable {

    public static final Parcelable.Creator<TheMovieDbVideoEntity> CREATOR = new TheMovieDbVideoEntityCreator();

    protected long theMovieDbId;

    public String name;

    public String kind;

    public int size;

    public String key;

    public TheMovieDbVideoProvider provider;

    public TheMovieDbVideoEntity() {
        super("the_movie_db_videos");
    }

    /**
     * This is the only constructor here that sets provider, and save needs provider to be
     * non-null.
     */
    public TheMovieDbVideoEntity(String name, TheMovieDbVideoProvider provider) {
        this();
        this.name = name;
        this.provider = provider;
    }

    public static List<TheMovieDbVideoEntity> findByTheMovieDbId(SQLiteDatabase db, long theMovieDbId) {
        return query(db, "_the_movie_db_id = ? ", new String[]{String.valueOf(theMovieDbId)});
    }

    /**
     * Returns the rows as entities but skips any whose provider comes back null. A null cursor
     * gives an empty list, and the cursor is closed in finally either way.
     */
    public static List<TheMovieDbVideoEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        ArrayList<TheMovieDbVideoEntity> theMovieDbVideoEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query("the_movie_db_videos", null, selection, selectionArgs, null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("TheMovieDbVideoEntity", "[query] cursor is null");
                }

                return theMovieDbVideoEntities;
            }

            while (cursor.moveToNext()) {
                TheMovieDbVideoEntity entity = new TheMovieDbVideoEntity();
                entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
                entity.theMovieDbId = cursor.getLong(cursor.getColumnIndex("_the_movie_db_id"));
                entity.name = cursor.getString(cursor.getColumnIndex("name"));
                entity.kind = cursor.getString(cursor.getColumnIndex("kind"));
                entity.size = cursor.getInt(cursor.getColumnIndex("size"));
                // The key column is named "KEY" both in this read and in save, so the two must
                // change together.
                entity.key = cursor.getString(cursor.getColumnIndex("KEY"));
                // Turns the text that save wrote with provider.toString() back into a provider;
                // only entities whose result is non-null are added to the list.
                entity.provider = TheMovieDbVideoProvider.valueOf(cursor.getString(cursor.getColumnIndex("provider")));
                if (entity.provider != null) {
                    theMovieDbVideoEntities.add(entity);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return theMovieDbVideoEntities;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_the_movie_db_id", theMovieDbId);
        values.put("name", name);
        values.put("kind", kind);
        values.put("size", size);
        values.put("KEY", key);
        // provider must be set before saving, since toString is called on it; the resulting text
        // is what query later passes to valueOf.
        values.put("provider", provider.toString());
        saveValues(db, values);
    }

    protected TheMovieDbVideoEntity(Parcel in) {
        super(in);
        theMovieDbId = in.readLong();
        name = in.readString();
        kind = in.readString();
        size = in.readInt();
        key = in.readString();
        // writeValue and readValue carry the provider together with its type, and readValue
        // resolves it with the given class loader; a null provider round-trips as null.
        provider = (TheMovieDbVideoProvider) in.readValue(TheMovieDbVideoProvider.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(theMovieDbId);
        dest.writeString(name);
        dest.writeString(kind);
        dest.writeInt(size);
        dest.writeString(key);
        dest.writeValue(provider);
    }

    @Override
    public String toString() {
        return "TheMovieDbVideoEntity{" +
                "_id=" + id +
                ", _theMovieDbId=" + theMovieDbId +
                ", name='" + name + '\'' +
                ", kind='" + kind + '\'' +
                ", size=" + size +
                ", key='" + key + '\'' +
                ", provider=" + provider +
                '}';
    }
}
