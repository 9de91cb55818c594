/*
 * Holds one row of the wikipedia table, tied to its parent content by contentId, and copies it
 * between SQLite, Parcel and text forms. findByContentId fills a new instance from the first
 * matching row, save sends the fields to the inherited saveValues, and the Parcel constructor
 * mirrors writeToParcel through CREATOR.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.util.Logger;

public class WikipediaEntity extends Entity {


    public String title;
    public int pageId;
    public String lang;
    public String url;
    protected long contentId;

    /**
     * Passes the table name "wikipedia" to Entity, matching the table findByContentId queries.
     */
    public WikipediaEntity() {
        super("wikipedia");
    }

    /**
     * Gives null for a null cursor or when no row has this content id; with several matches only
     * the first is used.
     */
    public static WikipediaEntity findByContentId(SQLiteDatabase db,
                                                  long contentId) {
        WikipediaEntity result;
        Cursor c = null;
        try {
            c = db.query("wikipedia", null, "_content_id = ? ",
                    new String[] { String.valueOf(contentId) }, null, null,
                    null);

            // The warning is logged only when WARN is loggable; the method then returns null.
            if (c == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn(WikipediaEntity.class.getSimpleName(), "[findBy_contentId] cursor is null");
                }

                return null;
            }

            // Zero rows, such as an unknown contentId, gives null.
            if (!c.moveToFirst()) {
                return null;
            }

            result = new WikipediaEntity();
            result.id = c.getLong(c.getColumnIndex("_id"));
            result.contentId = c.getLong(c.getColumnIndex("_content_id"));
            result.title = c.getString(c.getColumnIndex("title"));
            // page_id is read as an int, so save must keep writing pageId as an int for the value
            // to round-trip.
            result.pageId = c.getInt(c.getColumnIndex("page_id"));
            result.lang = c.getString(c.getColumnIndex("lang"));
            result.url = c.getString(c.getColumnIndex("url"));
        } finally {

            // Closes the cursor on each exit path, including early returns and exceptions while
            // reading columns.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }


        return result;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("_content_id", contentId);
        cv.put("title", title);
        cv.put("page_id", pageId);
        cv.put("lang", lang);
        cv.put("url", url);
        saveValues(db, cv);
    }

    /**
     * Static field Android looks up to rebuild WikipediaEntity from a Parcel.
     */
    public static final Parcelable.Creator<WikipediaEntity> CREATOR = new WikipediaEntityCreator();

    /**
     * super(in) comes first to match writeToParcel, which writes Entity's fields before these;
     * reads must keep the write order and types.
     */
    protected WikipediaEntity(final Parcel in) {
        super(in);
        contentId = in.readLong();
        title = in.readString();
        pageId = in.readInt();
        lang = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(contentId);
        dest.writeString(title);
        dest.writeInt(pageId);
        dest.writeString(lang);
        dest.writeString(url);
    }

    @Override
    public String toString() {
        return "WikipediaEntity{" +
                "_id=" + id +
                ", _contentId=" + contentId +
                ", title='" + title + '\'' +
                ", pageId=" + pageId +
                ", lang='" + lang + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
