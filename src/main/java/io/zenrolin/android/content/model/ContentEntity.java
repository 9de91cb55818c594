package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A content row belongs to a pictures row through _pictures_id. It carries at most one
 * provider-specific child, chosen by _provider, and each child row points back through its own
 * _content_id.
 */
public class ContentEntity extends Entity {

    protected long _picturesId;
    public String _contentId;
    public Picture.Content.Provider _provider;
    public String _providerId;

    public RedditEntity _redditEntity;
    public WikipediaEntity _wikipediaEntity;
    public TheMovieDbEntity _theMovieDbEntity;
    public FacebookEntity _facebookEntity;
    public WebsiteEntity _websiteEntity;
    public FacebookLinkPostEntity _facebookLinkPostEntity;

    /**
     * Used only when loading rows. A new entity has to come from the public constructor, which
     * sets the content id and provider.
     */
    private ContentEntity() {
        super("content");
    }

    public ContentEntity(String _contentId, Picture.Content.Provider provider) {
        this();
        this._contentId = _contentId;
        this._provider = provider;
    }

    /**
     * Returns an empty list, never null, when the query gives no cursor or no rows. Each row runs
     * one extra query for its child, so n rows cost n + 1 queries.
     */
    public static List<ContentEntity> findByPicturesId(SQLiteDatabase db, long _picturesId) {
        List<ContentEntity> result = new ArrayList<ContentEntity>();

        Cursor cursor = null;
        try {
            cursor = db.query("content",
                    null,
                    "_pictures_id = ? ",
                    new String[] {String.valueOf(_picturesId)},
                    null, null, null);
            if (cursor == null) {
                if (Logger.isLoggableLevel(5)) {
                    Logger.warn("ContentEntity", "[findBy_picturesId] cursor is null");
                }
                return result;
            }

            while (cursor.moveToNext()) {
                ContentEntity e = new ContentEntity();
                e._id = cursor.getLong(cursor.getColumnIndex("_id"));
                e._picturesId = cursor.getLong(cursor.getColumnIndex("_pictures_id"));
                e._contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                // valueOf throws IllegalArgumentException when the stored name matches no
                // constant. The finally block still closes the cursor in that case.
                e._provider = Picture.Content.Provider.valueOf(cursor.getString(cursor.getColumnIndex("provider")));
                if (e._provider != null) {
                    e._providerId = cursor.getString(cursor.getColumnIndex("provider_id"));

                    // Only the child matching the provider is loaded, and the other child fields
                    // stay null.
                    switch (e._provider) {
                        case REDDIT:
                            e._redditEntity = RedditEntity.findByContentId(db, e.id());
                            break;

                        case WIKIPEDIA:
                            e._wikipediaEntity = WikipediaEntity.findByContentId(db, e.id());
                            break;

                        case THE_MOVIE_DB:
                            e._theMovieDbEntity = TheMovieDbEntity.findByContentId(db, e.id());
                            break;

                        case FACEBOOK:
                            e._facebookEntity = FacebookEntity.findByContentId(db, e.id());
                            break;

                        case WEBSITE:
                            e._websiteEntity = WebsiteEntity.findByContentId(db, e.id());
                            break;

                        case FACEBOOK_LINK_POST:
                            e._facebookLinkPostEntity = FacebookLinkPostEntity.findByContentId(db, e.id());
                            break;
                    }

                    result.add(e);
                }
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * This row is saved first so that id() holds the row id before it is copied into the child's
     * _content_id. For a new entity, id() stays 0 until saveValues inserts the row.
     */
    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_pictures_id", _picturesId);
        values.put("content_id", _contentId);
        values.put("provider", _provider.toString());
        values.put("provider_id", _providerId);

        saveValues(db, values);

        // Only the child for the current provider is written. A child set under another provider
        // is ignored, and a null child is skipped without error.
        if (_provider != null) {
            switch (_provider) {
                case REDDIT:
                    if (_redditEntity != null) {
                        _redditEntity._contentId = id();
                        _redditEntity.save(db);
                    }
                    break;

                case WIKIPEDIA:
                    if (_wikipediaEntity != null) {
                        _wikipediaEntity._contentId = id();
                        _wikipediaEntity.save(db);
                    }
                    break;

                case THE_MOVIE_DB:
                    if (_theMovieDbEntity != null) {
                        _theMovieDbEntity._contentId = id();
                        _theMovieDbEntity.save(db);
                    }
                    break;

                case FACEBOOK:
                    if (_facebookEntity != null) {
                        _facebookEntity._contentId = id();
                        _facebookEntity.save(db);
                    }
                    break;

                case WEBSITE:
                    if (_websiteEntity != null) {
                        _websiteEntity._contentId = id();
                        _websiteEntity.save(db);
                    }
                    break;

                case FACEBOOK_LINK_POST:
                    if (_facebookLinkPostEntity != null) {
                        _facebookLinkPostEntity._contentId = id();
                        _facebookLinkPostEntity.save(db);
                    }
                    break;
            }

        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, starting with the Entity
     * fields through super.
     */
    protected ContentEntity(Parcel in) {
        super(in);
        this._picturesId = in.readLong();
        this._contentId = in.readString();
        this._provider = (Picture.Content.Provider) in.readValue(Picture.Content.Provider.class.getClassLoader());
        this._providerId = in.readString();
        this._redditEntity = in.readParcelable(RedditEntity.class.getClassLoader());
        this._wikipediaEntity = in.readParcelable(WikipediaEntity.class.getClassLoader());
        this._theMovieDbEntity = in.readParcelable(TheMovieDbEntity.class.getClassLoader());
        this._facebookEntity = in.readParcelable(FacebookEntity.class.getClassLoader());
        this._websiteEntity = in.readParcelable(WebsiteEntity.class.getClassLoader());
        this._facebookLinkPostEntity = in.readParcelable(FacebookLinkPostEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this._picturesId);
        dest.writeString(this._contentId);
        // writeValue and readValue let a null provider cross the parcel. The children go through
        // writeParcelable, which likewise writes a null for an absent child.
        dest.writeValue(this._provider);
        dest.writeString(this._providerId);
        dest.writeParcelable(this._redditEntity, flags);
        dest.writeParcelable(this._wikipediaEntity, flags);
        dest.writeParcelable(this._theMovieDbEntity, flags);
        dest.writeParcelable(this._facebookEntity, flags);
        dest.writeParcelable(this._websiteEntity, flags);
        dest.writeParcelable(this._facebookLinkPostEntity, flags);
    }

    public static final Parcelable.Creator<ContentEntity> CREATOR = new ContentEntityCreator();

    @Override
    public String toString() {
        return "ContentEntity{" +
                "_id=" + id() +
                ", _picturesId=" + _picturesId +
                ", contentId='" + _contentId + '\'' +
                ", provider=" + _provider +
                ", providerId='" + _providerId + '\'' +
                ", redditEntity=" + _redditEntity +
                ", wikipediaEntity=" + _wikipediaEntity +
                ", theMovieDbEntity=" + _theMovieDbEntity +
                ", facebookEntity=" + _facebookEntity +
                ", websiteEntity=" + _websiteEntity +
                ", facebookLinkPostEntity=" + _facebookLinkPostEntity +
                '}';
    }
}
