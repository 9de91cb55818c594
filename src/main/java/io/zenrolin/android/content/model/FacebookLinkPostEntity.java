/*
 * Maps one row of the facebook_link_posts table to an object and back, and carries the same fields
 * through Android Parcels. findByContentId fills a new instance column by column from the first
 * row matching a content id. save packs every field into ContentValues and hands them to the
 * inherited saveValues. The Parcel constructor and writeToParcel move the fields in one shared
 * order, after the Entity part.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.Logger;

import java.util.Date;

/**
 * Represents a Facebook Link Post stored in the database.
 *
 * {@hide}
 *
 */
public class FacebookLinkPostEntity extends Entity {

    /**
     * Row id of the owning content record, kept in the _content_id column; it is protected while
     * the other fields are public.
     */
    protected long contentId;
    public String name;
    public String link;
    public Date created;
    public Date updated;
    public String postId;
    public String postDescription;
    public String postMessage;
    public String pageId;
    public String pageName;
    public String pageAbout;
    public String pageCategory;
    public double pageLocationLatitude;
    public double pageLocationLongitude;
    public String pageWebsite;

    /**
     * Passes the table name to Entity; findByContentId uses this no-argument form to build an
     * empty instance before filling it from the cursor.
     */
    public FacebookLinkPostEntity() {
        super("facebook_link_posts");
    }

    /**
     * Returns null when the query yields no cursor or no matching row; if several rows share the
     * content id, only the first one the cursor yields is read.
     */
    public static FacebookLinkPostEntity findByContentId(SQLiteDatabase db, long id) {
        FacebookLinkPostEntity result = null;

        Cursor cursor = null;

        try {

            cursor = db.query(
                    "facebook_link_posts",
                    null,
                    "_content_id = ? ",
                    new String[] { String.valueOf(id) },
                    null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("FacebookLinkPostEntity", "[findBy_contentId] cursor is null");
                return null;
            }

            // moveToFirst is false for an empty result, so this is the normal not-found path, and
            // the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }

            result = new FacebookLinkPostEntity();

            result.id = cursor.getLong(cursor.getColumnIndex("_id"));

            result.contentId = cursor.getLong(cursor.getColumnIndex("_content_id"));
            result.name = cursor.getString(cursor.getColumnIndex("name"));
            result.link = cursor.getString(cursor.getColumnIndex("link"));

            // timestamps are stored as epoch seconds
            String createdEpoch = cursor.getString(cursor.getColumnIndex("created"));
            // Multiplying by 1000L turns seconds into the milliseconds Date expects and keeps the
            // product in long arithmetic: if parseTimestamp yields 90, the Date holds 90000 ms,
            // which is 90 seconds after the epoch.
            result.created = new Date(EntityUtils.parseTimestamp(createdEpoch) * 1000L);

            String updatedEpoch = cursor.getString(cursor.getColumnIndex("updated"));
            result.updated = new Date(EntityUtils.parseTimestamp(updatedEpoch) * 1000L);

            result.postId = cursor.getString(cursor.getColumnIndex("post_id"));
            result.postDescription = cursor.getString(cursor.getColumnIndex("post_description"));
            result.postMessage = cursor.getString(cursor.getColumnIndex("post_message"));

            result.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
            result.pageName = cursor.getString(cursor.getColumnIndex("page_name"));
            result.pageAbout = cursor.getString(cursor.getColumnIndex("page_about"));
            result.pageCategory = cursor.getString(cursor.getColumnIndex("page_category"));

            result.pageLocationLatitude = cursor.getDouble(cursor.getColumnIndex("page_location_latitude"));
            result.pageLocationLongitude = cursor.getDouble(cursor.getColumnIndex("page_location_longitude"));

            result.pageWebsite = cursor.getString(cursor.getColumnIndex("page_website"));

        } finally {
            // Closing in finally frees the cursor on every exit, including the early null returns
            // and any exception thrown while reading columns.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * Puts every column except _id; the keys must match the names read in findByContentId for a
     * field to round-trip through the table.
     */
    @Override public void save(SQLiteDatabase db) {

        ContentValues cv = new ContentValues();

        cv.put("_content_id", contentId);
        cv.put("name", name);
        cv.put("link", link);
        cv.put("created", EntityUtils.formatTimestamp(created));
        cv.put("updated", EntityUtils.formatTimestamp(updated));

        cv.put("post_id", postId);
        cv.put("post_description", postDescription);
        cv.put("post_message", postMessage);

        cv.put("page_id", pageId);
        cv.put("page_name", pageName);
        cv.put("page_about", pageAbout);
        cv.put("page_category", pageCategory);
        cv.put("page_location_latitude", pageLocationLatitude);
        cv.put("page_location_longitude", pageLocationLongitude);
        cv.put("page_website", pageWebsite);

        saveValues(db, cv);

    }

    @Override public String toString() {
        return "FacebookLinkPostEntity{" +
                "_contentId=" + contentId +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", created=" + created +
                ", updated=" + updated +
                ", postId='" + postId + '\'' +
                ", postDescription='" + postDescription + '\'' +
                ", postMessage='" + postMessage + '\'' +
                ", pageId='" + pageId + '\'' +
                ", pageName='" + pageName + '\'' +
                ", pageAbout='" + pageAbout + '\'' +
                ", pageCategory='" + pageCategory + '\'' +
                ", pageLocationLatitude=" + pageLocationLatitude +
                ", pageLocationLongitude=" + pageLocationLongitude +
                ", pageWebsite='" + pageWebsite + '\'' +
                '}';
    }

    // ---- Parcelable ----


    protected FacebookLinkPostEntity(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them, Entity part first
        // via super, because a Parcel carries no field names and one mismatch shifts every later
        // value.
        super(in);
        this.contentId = in.readLong();
        this.name = in.readString();
        this.link = in.readString();
        // readValue pairs with writeValue, which also carries null, so an unset date stays null
        // after the trip.
        this.created = (Date) in.readValue(Date.class.getClassLoader());
        this.updated = (Date) in.readValue(Date.class.getClassLoader());
        this.postId = in.readString();
        this.postDescription = in.readString();
        this.postMessage = in.readString();
        this.pageId = in.readString();
        this.pageName = in.readString();
        this.pageAbout = in.readString();
        this.pageCategory = in.readString();
        this.pageLocationLatitude = in.readDouble();
        this.pageLocationLongitude = in.readDouble();
        this.pageWebsite = in.readString();
    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field for field, so a new field has to go in at the same
     * position in both.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.contentId);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeValue(this.created);
        dest.writeValue(this.updated);
        dest.writeString(this.postId);
        dest.writeString(this.postDescription);
        dest.writeString(this.postMessage);
        dest.writeString(this.pageId);
        dest.writeString(this.pageName);
        dest.writeString(this.pageAbout);
        dest.writeString(this.pageCategory);
        dest.writeDouble(this.pageLocationLatitude);
        dest.writeDouble(this.pageLocationLongitude);
        dest.writeString(this.pageWebsite);
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<FacebookLinkPostEntity> CREATOR = new FacebookLinkPostEntityCreator();

}
