/*
 * Maps one row of the reddit table, tied to a content record by _content_id, to an object and
 * back, and carries the same fields through Parcels. findByContentId fills a new instance from the
 * first matching row, and save builds ContentValues for saveValues. The Parcel constructor and
 * writeToParcel share one field order. createdReddit is optional throughout: an empty column
 * leaves it null, and a null date is left out of the saved values.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.Logger;

import java.util.Date;

/**
 * Represents a Reddit post stored in the database.
 *
 * {@hide}
 *
 */
public class RedditEntity extends Entity {

    /**
     * Row id of the owning content record, kept in the _content_id column.
     */
    protected long contentId;
    public String fullname;
    public String subreddit;
    public String subredditId;
    public String url;
    public String permalink;
    public String title;
    public String author;
    public Date createdReddit;

    public RedditEntity() {
        super("reddit");
    }

    /**
     * Returns null when no cursor comes back or no row matches; with several matches only the
     * first is read, and the cursor is closed on every path.
     */
    public static RedditEntity findByContentId(SQLiteDatabase db, long id) {

        RedditEntity result = null;

        Cursor cursor = null;

        try {

                cursor = db.query(
                        "reddit",
                        null,
                        "_content_id = ? ",
                        new String[] { String.valueOf(id) },
                        null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("RedditEntity", "[findBy_contentId] cursor is null");
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            result = new RedditEntity();

            result.id = cursor.getLong(cursor.getColumnIndex("_id"));

            result.contentId = cursor.getLong(cursor.getColumnIndex("_content_id"));
            result.fullname = cursor.getString(cursor.getColumnIndex("fullname"));
            result.subreddit = cursor.getString(cursor.getColumnIndex("subreddit"));
            result.subredditId = cursor.getString(cursor.getColumnIndex("subreddit_id"));
            result.url = cursor.getString(cursor.getColumnIndex("url"));
            result.permalink = cursor.getString(cursor.getColumnIndex("permalink"));
            result.title = cursor.getString(cursor.getColumnIndex("title"));
            result.author = cursor.getString(cursor.getColumnIndex("author"));

            // stored as epoch seconds; may be absent
            String createdRedditStr = cursor.getString(cursor.getColumnIndex("created_reddit"));
            // TextUtils.isEmpty is true for both a null string and an empty one, so neither
            // reaches parseTimestamp; a stored 3600 becomes a Date 3600000 ms after the epoch.
            if (!TextUtils.isEmpty(createdRedditStr)) {
                result.createdReddit = new Date(EntityUtils.parseTimestamp(createdRedditStr) * 1000L);
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    @Override public void save(SQLiteDatabase db) {

        ContentValues cv = new ContentValues();

        cv.put("_content_id", contentId);
        cv.put("fullname", fullname);
        cv.put("subreddit", subreddit);
        cv.put("subreddit_id", subredditId);
        cv.put("url", url);
        cv.put("permalink", permalink);
        cv.put("title", title);
        cv.put("author", author);

        // Leaving the key out, instead of putting null, means this save supplies no created_reddit
        // value at all.
        if (createdReddit != null) {
            cv.put("created_reddit", EntityUtils.formatTimestamp(createdReddit));
        }

        saveValues(db, cv);

    }

    @Override public String toString() {
        return "RedditEntity{" +
                "_contentId=" + contentId +
                ", fullname='" + fullname + '\'' +
                ", subreddit='" + subreddit + '\'' +
                ", subredditId='" + subredditId + '\'' +
                ", url='" + url + '\'' +
                ", permalink='" + permalink + '\'' +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", createdReddit=" + createdReddit +
                '}';
    }

    // ---- Parcelable ----


    protected RedditEntity(Parcel in) {
        // Reads in the exact order writeToParcel writes, after the Entity part read by super.
        super(in);
        this.contentId = in.readLong();
        this.fullname = in.readString();
        this.subreddit = in.readString();
        this.subredditId = in.readString();
        this.url = in.readString();
        this.permalink = in.readString();
        this.title = in.readString();
        this.author = in.readString();
        // readValue pairs with writeValue, which carries null, so an absent createdReddit stays
        // absent after the trip.
        this.createdReddit = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.contentId);
        dest.writeString(this.fullname);
        dest.writeString(this.subreddit);
        dest.writeString(this.subredditId);
        dest.writeString(this.url);
        dest.writeString(this.permalink);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeValue(this.createdReddit);
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<RedditEntity> CREATOR = new RedditEntityCreator();

}
