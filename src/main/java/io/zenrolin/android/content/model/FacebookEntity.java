/*
 * Maps the Facebook-specific child of a content row, stored in the facebook table and linked to
 * its parent through _content_id, with item fields plus album and page details. findByContentId
 * loads it for one parent. save writes it through Entity.saveValues once the parent has copied its
 * own id into contentId. Dates are stored as text through formatTimestamp and parsed back as
 * seconds, then scaled to milliseconds for Date.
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

public class FacebookEntity extends Entity {

    /**
     * Id of the parent content row; ContentEntity.save sets it just before saving this object, so
     * it is 0 on a new object until then.
     */
    protected long contentId;

    public String name;
    public String link;
    public Date created;
    public Date updated;

    public String albumId;
    public String albumName;
    public String albumDescription;
    /**
     * Plain doubles with no unset state, so a location that was never set reads as 0.0, 0.0.
     */
    public double albumLocationLatitude;
    public double albumLocationLongitude;
    public String albumType;
    public int albumPictureCount;
    public String albumLink;
    public Date albumCreated;
    public Date albumUpdated;

    public String pageId;
    public String pageName;
    public String pageAbout;
    public String pageCategory;
    public double pageLocationLatitude;
    public double pageLocationLongitude;
    public String pageWebsite;

    /**
     * The no-argument form is also what findByContentId uses before copying columns in.
     */
    public FacebookEntity() {
        super("facebook");
    }

    /**
     * Returns null when there is no cursor or no row with this _content_id. If several rows match,
     * only the first one returned is used, as no ordering is given.
     */
    public static FacebookEntity findByContentId(SQLiteDatabase db, long contentId) {
        FacebookEntity entity = null;

        Cursor cursor = null;
        try {
            cursor = db.query("facebook",
                    null,
                    "_content_id = ? ",
                    new String[] {String.valueOf(contentId)},
                    null, null, null);
            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("FacebookEntity", "[findBy_contentId] cursor is null");
                }
                return null;
            }

            // An empty result means no child was stored for this parent.
            if (!cursor.moveToFirst()) {
                return null;
            }

            entity = new FacebookEntity();
            entity.id = cursor.getLong(cursor.getColumnIndex("_id"));
            entity.contentId = cursor.getLong(cursor.getColumnIndex("_content_id"));
            entity.name = cursor.getString(cursor.getColumnIndex("name"));
            entity.link = cursor.getString(cursor.getColumnIndex("link"));
            // Each parsed timestamp is treated as seconds and multiplied by 1000 for Date; a
            // parsed 86,400 becomes a Date one day after the epoch.
            entity.created = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("created"))) * 1000L);
            entity.updated = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("updated"))) * 1000L);
            entity.albumId = cursor.getString(cursor.getColumnIndex("album_id"));
            entity.albumName = cursor.getString(cursor.getColumnIndex("album_name"));
            entity.albumDescription = cursor.getString(cursor.getColumnIndex("album_description"));
            entity.albumLocationLatitude = cursor.getDouble(cursor.getColumnIndex("album_location_latitude"));
            entity.albumLocationLongitude = cursor.getDouble(cursor.getColumnIndex("album_location_longitude"));
            entity.albumType = cursor.getString(cursor.getColumnIndex("album_type"));
            entity.albumPictureCount = cursor.getInt(cursor.getColumnIndex("album_picture_count"));
            entity.albumLink = cursor.getString(cursor.getColumnIndex("album_link"));
            entity.albumCreated = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("album_created"))) * 1000L);
            entity.albumUpdated = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("album_updated"))) * 1000L);
            entity.pageId = cursor.getString(cursor.getColumnIndex("page_id"));
            entity.pageName = cursor.getString(cursor.getColumnIndex("page_name"));
            entity.pageAbout = cursor.getString(cursor.getColumnIndex("page_about"));
            entity.pageCategory = cursor.getString(cursor.getColumnIndex("page_category"));
            entity.pageLocationLatitude = cursor.getDouble(cursor.getColumnIndex("page_location_latitude"));
            entity.pageLocationLongitude = cursor.getDouble(cursor.getColumnIndex("page_location_longitude"));
            entity.pageWebsite = cursor.getString(cursor.getColumnIndex("page_website"));

        } finally {
            // Runs on both early returns and on any exception while reading, so an opened cursor
            // is always closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return entity;
    }

    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // Must hold the parent's id before the first save, because ContentEntity.findByPicturesId
        // looks children up by this column.
        values.put("_content_id", contentId);
        values.put("name", name);
        values.put("link", link);
        // All four dates go through formatTimestamp here and parseTimestamp on load, so the two
        // must agree on the stored format.
        values.put("created", EntityUtils.formatTimestamp(created));
        values.put("updated", EntityUtils.formatTimestamp(updated));
        values.put("album_id", albumId);
        values.put("album_name", albumName);
        values.put("album_description", albumDescription);
        values.put("album_location_latitude", albumLocationLatitude);
        values.put("album_location_longitude", albumLocationLongitude);
        values.put("album_type", albumType);
        values.put("album_picture_count", albumPictureCount);
        values.put("album_link", albumLink);
        values.put("album_created", EntityUtils.formatTimestamp(albumCreated));
        values.put("album_updated", EntityUtils.formatTimestamp(albumUpdated));
        values.put("page_id", pageId);
        values.put("page_name", pageName);
        values.put("page_about", pageAbout);
        values.put("page_category", pageCategory);
        values.put("page_location_latitude", pageLocationLatitude);
        values.put("page_location_longitude", pageLocationLongitude);
        values.put("page_website", pageWebsite);

        // Inserts on the first save and records the new id; later saves replace the row with that
        // _id, rewriting every column listed above.
        saveValues(db, values);
    }

    /**
     * Reads in the same order writeToParcel writes, after Entity's table name and id; the four
     * Date fields come back through readValue, so a null date stays null.
     */
    protected FacebookEntity(Parcel in) {
        super(in);
        this.contentId = in.readLong();
        this.name = in.readString();
        this.link = in.readString();
        this.created = (Date) in.readValue(Date.class.getClassLoader());
        this.updated = (Date) in.readValue(Date.class.getClassLoader());
        this.albumId = in.readString();
        this.albumName = in.readString();
        this.albumDescription = in.readString();
        this.albumLocationLatitude = in.readDouble();
        this.albumLocationLongitude = in.readDouble();
        this.albumType = in.readString();
        this.albumPictureCount = in.readInt();
        this.albumLink = in.readString();
        this.albumCreated = (Date) in.readValue(Date.class.getClassLoader());
        this.albumUpdated = (Date) in.readValue(Date.class.getClassLoader());
        this.pageId = in.readString();
        this.pageName = in.readString();
        this.pageAbout = in.readString();
        this.pageCategory = in.readString();
        this.pageLocationLatitude = in.readDouble();
        this.pageLocationLongitude = in.readDouble();
        this.pageWebsite = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.contentId);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeValue(this.created);
        dest.writeValue(this.updated);
        dest.writeString(this.albumId);
        dest.writeString(this.albumName);
        dest.writeString(this.albumDescription);
        dest.writeDouble(this.albumLocationLatitude);
        dest.writeDouble(this.albumLocationLongitude);
        dest.writeString(this.albumType);
        dest.writeInt(this.albumPictureCount);
        dest.writeString(this.albumLink);
        dest.writeValue(this.albumCreated);
        dest.writeValue(this.albumUpdated);
        dest.writeString(this.pageId);
        dest.writeString(this.pageName);
        dest.writeString(this.pageAbout);
        dest.writeString(this.pageCategory);
        dest.writeDouble(this.pageLocationLatitude);
        dest.writeDouble(this.pageLocationLongitude);
        dest.writeString(this.pageWebsite);
    }

    public static final Parcelable.Creator<FacebookEntity> CREATOR = new FacebookEntityCreator();

    /**
     * Prints contentId but not this row's own id; this text appears inside ContentEntity's output
     * when this child is set.
     */
    @Override
    public String toString() {
        return "FacebookEntity{" +
                "_contentId=" + contentId +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", created=" + created +
                ", updated=" + updated +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumDescription='" + albumDescription + '\'' +
                ", albumLocationLatitude=" + albumLocationLatitude +
                ", albumLocationLongitude=" + albumLocationLongitude +
                ", albumType='" + albumType + '\'' +
                ", albumPictureCount=" + albumPictureCount +
                ", albumLink='" + albumLink + '\'' +
                ", albumCreated=" + albumCreated +
                ", albumUpdated=" + albumUpdated +
                ", pageId='" + pageId + '\'' +
                ", pageName='" + pageName + '\'' +
                ", pageAbout='" + pageAbout + '\'' +
                ", pageCategory='" + pageCategory + '\'' +
                ", pageLocationLatitude=" + pageLocationLatitude +
                ", pageLocationLongitude=" + pageLocationLongitude +
                ", pageWebsite='" + pageWebsite + '\'' +
                '}';
    }
}
