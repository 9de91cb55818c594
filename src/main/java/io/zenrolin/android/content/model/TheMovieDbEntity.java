/*
 * Maps one row of the the_movie_db table, keyed to a content row by _content_id, together with its
 * directors, cast and videos held in three child tables. findByContentId reads the first matching
 * row and then runs one query per child table using the loaded id. save writes this row first and
 * then stamps its id into each child before saving that child. genres has no table of its own and
 * is packed into a single text column. writeToParcel and the Parcel constructor carry the whole
 * tree, writing each list after a presence byte so that null and empty lists stay distinct.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TheMovieDbEntity extends Entity implements Parcelable {

    public static final Parcelable.Creator<TheMovieDbEntity> CREATOR = new TheMovieDbEntityCreator();

    protected long contentId;

    public String imdbId;

    public float popularity;

    public int runtime;

    public int revenue;

    public long releaseDate;

    public List<String> genres;

    public String tagline;

    public String originalTitle;

    public String originalLanguage;

    public String overview;

    public String title;

    public int voteCount;

    public float voteAverage;

    public List<TheMovieDbDirectorEntity> directors;

    public List<TheMovieDbCastEntity> cast;

    public List<TheMovieDbVideoEntity> videos;

    public TheMovieDbEntity() {
        super("the_movie_db");
    }

    public TheMovieDbEntity(String title) {
        this();
        this.title = title;
    }

    /**
     * Returns null when the cursor is null or no row matches; if several rows share the content
     * id, only the first is used. The cursor stays open while the three child queries run and is
     * closed in finally.
     */
    public static TheMovieDbEntity findByContentId(SQLiteDatabase db, long contentId) {
        Cursor cursor = null;
        try {
            cursor = db.query("the_movie_db", null, "_content_id = ? ", new String[]{String.valueOf(contentId)}, null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("TheMovieDbEntity", "[findBy_contentId] cursor is null");
                }

                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            TheMovieDbEntity entity = new TheMovieDbEntity();
            entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.contentId = cursor.getLong(cursor.getColumnIndex("_content_id"));
            entity.imdbId = cursor.getString(cursor.getColumnIndex("imdb_id"));
            entity.popularity = cursor.getFloat(cursor.getColumnIndex("popularity"));
            entity.runtime = cursor.getInt(cursor.getColumnIndex("runtime"));
            entity.revenue = cursor.getInt(cursor.getColumnIndex("revenue"));
            entity.releaseDate = cursor.getLong(cursor.getColumnIndex("release_date"));

            // genres are stored as a single string joined by "_,_"
            if (!cursor.isNull(cursor.getColumnIndex("genres"))) {
                // TextUtils.split turns "Drama_,_Crime" back into ["Drama", "Crime"], and a NULL
                // column leaves genres null. Arrays.asList gives a fixed-size list, so adding to
                // or removing from the loaded genres throws UnsupportedOperationException.
                entity.genres = Arrays.asList(TextUtils.split(cursor.getString(cursor.getColumnIndex("genres")), "_,_"));
            }

            entity.tagline = cursor.getString(cursor.getColumnIndex("tagline"));
            entity.originalTitle = cursor.getString(cursor.getColumnIndex("original_title"));
            entity.originalLanguage = cursor.getString(cursor.getColumnIndex("original_language"));
            entity.overview = cursor.getString(cursor.getColumnIndex("overview"));
            entity.title = cursor.getString(cursor.getColumnIndex("title"));
            entity.voteCount = cursor.getInt(cursor.getColumnIndex("vote_count"));
            entity.voteAverage = cursor.getFloat(cursor.getColumnIndex("vote_average"));
            // Children are looked up by this row's _id, not by contentId, because save stores the
            // parent's id in their _the_movie_db_id. Each list is empty, not null, when no child
            // rows exist.
            entity.directors = TheMovieDbDirectorEntity.findByTheMovieDbId(db, entity.id);
            entity.cast = TheMovieDbCastEntity.findByTheMovieDbId(db, entity.id);
            entity.videos = TheMovieDbVideoEntity.findByTheMovieDbId(db, entity.id);
            return entity;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_content_id", contentId);
        values.put("imdb_id", imdbId);
        values.put("popularity", popularity);
        values.put("runtime", runtime);
        values.put("revenue", revenue);
        values.put("release_date", releaseDate);

        // When genres is null, the column is left out of the values entirely rather than being put
        // as NULL.
        if (genres != null) {
            // For ["Drama", "Crime"] the stored text is "Drama_,_Crime". An empty list is stored
            // as an empty string and reads back as an empty list. A genre name containing "_,_"
            // comes back as two genres.
            values.put("genres", TextUtils.join("_,_", genres));
        }

        values.put("tagline", tagline);
        values.put("original_title", originalTitle);
        values.put("original_language", originalLanguage);
        values.put("overview", overview);
        values.put("title", title);
        values.put("vote_count", voteCount);
        values.put("vote_average", voteAverage);
        saveValues(db, values);

        // child rows reference this entity's id, so they are saved after it
        if (directors != null) {
            for (TheMovieDbDirectorEntity entity : directors) {
                // Any theMovieDbId the child already held is replaced by this entity's id before
                // the child is saved.
                entity.theMovieDbId = id;
                entity.save(db);
            }
        }

        if (cast != null) {
            for (TheMovieDbCastEntity entity : cast) {
                entity.theMovieDbId = id;
                entity.save(db);
            }
        }

        // Each video's save calls toString on its provider, so every video in this list needs a
        // non-null provider.
        if (videos != null) {
            for (TheMovieDbVideoEntity entity : videos) {
                entity.theMovieDbId = id;
                entity.save(db);
            }
        }
    }


    protected TheMovieDbEntity(Parcel in) {
        // The reads must match writeToParcel field for field: Entity's state, six scalars, the
        // genres flag and list, five strings, two numbers, and then the three flagged child lists.
        super(in);
        contentId = in.readLong();
        imdbId = in.readString();
        popularity = in.readFloat();
        runtime = in.readInt();
        revenue = in.readInt();
        releaseDate = in.readLong();

        // each list is preceded by a byte telling whether it is present
        if (in.readByte() == 0x01) {
            genres = new ArrayList<String>();
            // readList fills the list created just above, resolving each element written by
            // writeList with the given class loader.
            in.readList(genres, String.class.getClassLoader());
        } else {
            genres = null;
        }

        tagline = in.readString();
        originalTitle = in.readString();
        originalLanguage = in.readString();
        overview = in.readString();
        title = in.readString();
        voteCount = in.readInt();
        voteAverage = in.readFloat();

        if (in.readByte() == 0x01) {
            directors = new ArrayList<TheMovieDbDirectorEntity>();
            in.readList(directors, TheMovieDbDirectorEntity.class.getClassLoader());
        } else {
            directors = null;
        }

        if (in.readByte() == 0x01) {
            cast = new ArrayList<TheMovieDbCastEntity>();
            in.readList(cast, TheMovieDbCastEntity.class.getClassLoader());
        } else {
            cast = null;
        }

        if (in.readByte() == 0x01) {
            videos = new ArrayList<TheMovieDbVideoEntity>();
            in.readList(videos, TheMovieDbVideoEntity.class.getClassLoader());
        } else {
            videos = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(contentId);
        dest.writeString(imdbId);
        dest.writeFloat(popularity);
        dest.writeInt(runtime);
        dest.writeInt(revenue);
        dest.writeLong(releaseDate);

        // A 0x00 byte on its own marks null. 0x01 is followed by the list, so an empty list
        // arrives as an empty list rather than as null.
        if (genres == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(genres);
        }

        dest.writeString(tagline);
        dest.writeString(originalTitle);
        dest.writeString(originalLanguage);
        dest.writeString(overview);
        dest.writeString(title);
        dest.writeInt(voteCount);
        dest.writeFloat(voteAverage);

        if (directors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each director as a Parcelable value, with its class name, through
            // the director's own writeToParcel.
            dest.writeList(directors);
        }

        if (cast == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(cast);
        }

        if (videos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(videos);
        }
    }

    @Override
    public String toString() {
        return "TheMovieDbEntity{" +
                "_id=" + id +
                ", _contentId=" + contentId +
                ", imdbId='" + imdbId + '\'' +
                ", popularity=" + popularity +
                ", runtime=" + runtime +
                ", revenue=" + revenue +
                ", releaseDate=" + releaseDate +
                ", genres=" + genres +
                ", tagline='" + tagline + '\'' +
                ", originalTitle='" + originalTitle + '\'' +
                ", originalLanguage='" + originalLanguage + '\'' +
                ", overview='" + overview + '\'' +
                ", title='" + title + '\'' +
                ", voteCount=" + voteCount +
                ", voteAverage=" + voteAverage +
                ", directors=" + directors +
                ", cast=" + cast +
                ", videos=" + videos +
                '}';
    }
}
