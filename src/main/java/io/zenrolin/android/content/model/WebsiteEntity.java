/*
 * Holds one row of the websites table, tied to its parent content by contentId, and moves it
 * between SQLite, Parcel and text forms. findByContentId reads the first matching row into a new
 * instance, and save turns the fields into ContentValues for the inherited saveValues. The Parcel
 * constructor and writeToParcel carry the same fields through CREATOR, with Entity's own fields
 * first. The published date is stored as text from EntityUtils.formatTimestamp and read back
 * through EntityUtils.parseTimestamp.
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

public class WebsiteEntity extends Entity {

    /**
     * Key of the owning content row; in the code shown it is filled only by findByContentId or the
     * Parcel constructor, and save writes it to _content_id.
     */
    protected long contentId;
    public String name;
    public String title;
    public String description;
    public String author;
    public Date published;
    public String video;
    public String icon;

    public String articleLinkAmpHtml;
    public String articleLinkCanonical;

    /**
     * Passes the table name "websites" to Entity, the same table that findByContentId queries.
     */
    public WebsiteEntity() {
        super("websites");
    }

    /**
     * Returns null when the query yields no cursor or no rows; otherwise only the first matching
     * row is read, even if several share the content id.
     */
    public static WebsiteEntity findByContentId(SQLiteDatabase db,
                                                long contentId) {
        WebsiteEntity result;
        Cursor c = null;
        try {
            c = db.query("websites", null, "_content_id = ? ",
                    new String[] { String.valueOf(contentId) }, null, null,
                    null);

            // A null cursor is logged at WARN only when that level is enabled, and the method
            // returns null rather than throwing.
            if (c == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn(WebsiteEntity.class.getSimpleName(),
                            "[findBy_contentId] cursor is null");
                }

                return null;
            }

            // moveToFirst returning false means zero rows, so an unknown contentId also gives
            // null.
            if (!c.moveToFirst()) {
                return null;
            }

            result = new WebsiteEntity();
            result.id = c.getLong(c.getColumnIndex("_id"));
            result.contentId = c.getLong(c.getColumnIndex("_content_id"));
            result.name = c.getString(c.getColumnIndex("name"));
            result.title = c.getString(c.getColumnIndex("title"));
            result.description = c.getString(c.getColumnIndex("description"));
            result.author = c.getString(c.getColumnIndex("author"));

            String publishedText = c
                    .getString(c.getColumnIndex("published"));

            // An empty or null published column leaves published as null instead of calling
            // parseTimestamp.
            if (!TextUtils.isEmpty(publishedText)) {
                // Date takes milliseconds, so the parsed value is scaled as seconds: 1500 becomes
                // 1,500,000 ms; the long literal keeps the product in long arithmetic.
                result.published = new Date(EntityUtils.parseTimestamp(publishedText) * 1000L);
            }


            result.video = c.getString(c.getColumnIndex("video"));
            result.icon = c.getString(c.getColumnIndex("icon"));
            result.articleLinkAmpHtml = c.getString(c.getColumnIndex("article_link_amp_html"));
            result.articleLinkCanonical = c.getString(c.getColumnIndex("article_link_canonical"));
        } finally {

            // Runs on every exit, including the early returns and any exception from reading
            // columns, so the cursor is released before the method leaves.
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
        cv.put("name", name);
        cv.put("title", title);
        cv.put("description", description);
        cv.put("author", author);

        // A null published date leaves the key out of cv instead of writing a null value into it.
        if (published != null) {
            cv.put("published",
                    EntityUtils.formatTimestamp(published));
        }

        cv.put("video", video);
        cv.put("icon", icon);
        cv.put("article_link_amp_html", articleLinkAmpHtml);
        cv.put("article_link_canonical", articleLinkCanonical);
        saveValues(db, cv);
    }

    /**
     * Android looks up this static field by name to unparcel WebsiteEntity; the creator calls the
     * protected Parcel constructor below.
     */
    public static final Parcelable.Creator<WebsiteEntity> CREATOR = new WebsiteEntityCreator();

    /**
     * super(in) must run first because writeToParcel writes Entity's fields before these; each
     * read below must keep the same order and type as its write.
     */
    protected WebsiteEntity(final Parcel in) {
        super(in);
        contentId = in.readLong();
        name = in.readString();
        title = in.readString();
        description = in.readString();
        author = in.readString();
        // readValue pairs with writeValue, so a null published date survives the round trip as
        // null.
        published = (Date) in.readValue(Date.class.getClassLoader());
        video = in.readString();
        icon = in.readString();
        articleLinkAmpHtml = in.readString();
        articleLinkCanonical = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(contentId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeValue(published);
        dest.writeString(video);
        dest.writeString(icon);
        dest.writeString(articleLinkAmpHtml);
        dest.writeString(articleLinkCanonical);

    }

    @Override
    public String toString() {
        return "WebsiteEntity{" +
                "_contentId=" + contentId +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", author='" + author + '\'' +
                ", published=" + published +
                ", video='" + video + '\'' +
                ", icon='" + icon + '\'' +
                ", articleLinkAmpHtml='" + articleLinkAmpHtml + '\'' +
                ", articleLinkCanonical='" + articleLinkCanonical + '\'' +
                '}';
    }

}
