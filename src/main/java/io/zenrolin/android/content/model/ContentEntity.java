/*
 * Maps one row of the content table together with the single provider-specific child row linked to
 * it. findByPicturesId reads every content row of a pictures row. For each row it asks the child
 * class matching the provider for the row whose _content_id equals this row's _id. save works the
 * other way: it writes this row first so a new row gets its generated id, then copies that id into
 * the matching child and saves the child. Parcel reading and writing go through the same fields in
 * the same order, after Entity's own fields.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A content row belongs to a pictures row through _pictures_id. It carries at most one
 * provider-specific child, chosen by provider, and each child row points back through its own
 * _content_id.
 */
public class ContentEntity extends Entity {

    /**
     * Foreign key to the owning pictures row, kept in the _pictures_id column; it stays 0 on an
     * object built by the public constructor.
     */
    protected long picturesId;
    public String contentId;
    public Picture.Content.Provider provider;
    public String providerId;

    /**
     * findByPicturesId fills at most the one slot that matches provider, and save writes only that
     * one, so a child placed in any other slot is neither loaded nor stored.
     */
    public RedditEntity redditEntity;
    public WikipediaEntity wikipediaEntity;
    public TheMovieDbEntity theMovieDbEntity;
    public FacebookEntity facebookEntity;
    public WebsiteEntity websiteEntity;
    public FacebookLinkPostEntity facebookLinkPostEntity;

    /**
     * Fixes the table name; findByPicturesId uses it to build empty objects before copying columns
     * in.
     */
    private ContentEntity() {
        super("content");
    }

    /**
     * Leaves id at 0, so the first save inserts. picturesId stays 0, and providerId and every
     * child slot stay null.
     */
    public ContentEntity(String contentId, Picture.Content.Provider provider) {
        this();
        this.contentId = contentId;
        this.provider = provider;
    }

    /**
     * Returns an empty list, not null, when there is no cursor or no matching row. No ordering is
     * given, so rows come back in whatever order SQLite yields.
     */
    public static List<ContentEntity> findByPicturesId(SQLiteDatabase db, long picturesId) {
        List<ContentEntity> result = new ArrayList<ContentEntity>();

        Cursor cursor = null;
        try {
            cursor = db.query("content",
                    null,
                    "_pictures_id = ? ",
                    new String[] {String.valueOf(picturesId)},
                    null, null, null);
            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("ContentEntity", "[findBy_picturesId] cursor is null");
                }
                return result;
            }

            while (cursor.moveToNext()) {
                ContentEntity e = new ContentEntity();
                e.id = cursor.getLong(cursor.getColumnIndex("_id"));
                e.picturesId = cursor.getLong(cursor.getColumnIndex("_pictures_id"));
                e.contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                // valueOf throws for a null or unrecognised name, so the text save writes to the
                // provider column must equal a Provider constant's name for rows to load back.
                e.provider = Picture.Content.Provider.valueOf(cursor.getString(cursor.getColumnIndex("provider")));
                if (e.provider != null) {
                    e.providerId = cursor.getString(cursor.getColumnIndex("provider_id"));

                    // Each lookup passes this row's own _id, not content_id; FacebookEntity's
                    // lookup returns null when no child row matches, leaving its slot null.
                    switch (e.provider) {
                        case REDDIT:
                            e.redditEntity = RedditEntity.findByContentId(db, e.id());
                            break;

                        case WIKIPEDIA:
                            e.wikipediaEntity = WikipediaEntity.findByContentId(db, e.id());
                            break;

                        case THE_MOVIE_DB:
                            e.theMovieDbEntity = TheMovieDbEntity.findByContentId(db, e.id());
                            break;

                        case FACEBOOK:
                            e.facebookEntity = FacebookEntity.findByContentId(db, e.id());
                            break;

                        case WEBSITE:
                            e.websiteEntity = WebsiteEntity.findByContentId(db, e.id());
                            break;

                        case FACEBOOK_LINK_POST:
                            e.facebookLinkPostEntity = FacebookLinkPostEntity.findByContentId(db, e.id());
                            break;
                    }

                    result.add(e);
                }
            }

        } finally {
            // Also runs on the early return and on any exception from valueOf or a child lookup,
            // so an opened cursor is closed on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_pictures_id", picturesId);
        values.put("content_id", contentId);
        values.put("provider", provider.toString());
        values.put("provider_id", providerId);

        // Must come before the child saves: on a new row saveValues is what assigns id, and
        // without it each child would be stored with _content_id 0.
        saveValues(db, values);

        // Only the child matching provider is written, and only when that slot is non-null; the
        // parent row is saved either way.
        if (provider != null) {
            switch (provider) {
                case REDDIT:
                    if (redditEntity != null) {
                        redditEntity.contentId = id();
                        redditEntity.save(db);
                    }
                    break;

                case WIKIPEDIA:
                    if (wikipediaEntity != null) {
                        wikipediaEntity.contentId = id();
                        wikipediaEntity.save(db);
                    }
                    break;

                case THE_MOVIE_DB:
                    if (theMovieDbEntity != null) {
                        theMovieDbEntity.contentId = id();
                        theMovieDbEntity.save(db);
                    }
                    break;

                case FACEBOOK:
                    if (facebookEntity != null) {
                        facebookEntity.contentId = id();
                        facebookEntity.save(db);
                    }
                    break;

                case WEBSITE:
                    if (websiteEntity != null) {
                        websiteEntity.contentId = id();
                        websiteEntity.save(db);
                    }
                    break;

                case FACEBOOK_LINK_POST:
                    if (facebookLinkPostEntity != null) {
                        facebookLinkPostEntity.contentId = id();
                        facebookLinkPostEntity.save(db);
                    }
                    break;
            }

        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after Entity's table name and
     * id; a field added on one side must be added at the same place on the other.
     */
    protected ContentEntity(Parcel in) {
        super(in);
        this.picturesId = in.readLong();
        this.contentId = in.readString();
        this.provider = (Picture.Content.Provider) in.readValue(Picture.Content.Provider.class.getClassLoader());
        this.providerId = in.readString();
        this.redditEntity = in.readParcelable(RedditEntity.class.getClassLoader());
        this.wikipediaEntity = in.readParcelable(WikipediaEntity.class.getClassLoader());
        this.theMovieDbEntity = in.readParcelable(TheMovieDbEntity.class.getClassLoader());
        this.facebookEntity = in.readParcelable(FacebookEntity.class.getClassLoader());
        this.websiteEntity = in.readParcelable(WebsiteEntity.class.getClassLoader());
        this.facebookLinkPostEntity = in.readParcelable(FacebookLinkPostEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.picturesId);
        dest.writeString(this.contentId);
        dest.writeValue(this.provider);
        dest.writeString(this.providerId);
        dest.writeParcelable(this.redditEntity, flags);
        dest.writeParcelable(this.wikipediaEntity, flags);
        dest.writeParcelable(this.theMovieDbEntity, flags);
        dest.writeParcelable(this.facebookEntity, flags);
        dest.writeParcelable(this.websiteEntity, flags);
        dest.writeParcelable(this.facebookLinkPostEntity, flags);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ContentEntity> CREATOR = new ContentEntityCreator();

    @Override
    public String toString() {
        return "ContentEntity{" +
                "_id=" + id() +
                ", _picturesId=" + picturesId +
                ", contentId='" + contentId + '\'' +
                ", provider=" + provider +
                ", providerId='" + providerId + '\'' +
                ", redditEntity=" + redditEntity +
                ", wikipediaEntity=" + wikipediaEntity +
                ", theMovieDbEntity=" + theMovieDbEntity +
                ", facebookEntity=" + facebookEntity +
                ", websiteEntity=" + websiteEntity +
                ", facebookLinkPostEntity=" + facebookLinkPostEntity +
                '}';
    }
}
