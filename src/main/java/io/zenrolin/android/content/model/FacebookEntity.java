package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.Logger;

import java.util.Date;

/**
 * Facebook details for one content row, linked through _content_id. Album fields and page fields
 * are kept side by side in the same row.
 */
public class FacebookEntity extends Entity {

    /**
     * This is the row id of the owning content row. ContentEntity.save sets it just before saving
     * this entity, so it is 0 until the parent has been stored.
     */
    protected long _contentId;

    public String _name;
    public String _link;
    public Date _created;
    public Date _updated;

    public String _albumId;
    public String _albumName;
    public String _albumDescription;
    public double _albumLocationLatitude;
    public double _albumLocationLongitude;
    public String _albumType;
    public int _albumPictureCount;
    public String _albumLink;
    public Date _albumCreated;
    public Date _albumUpdated;

    public String _pageId;
    public String _pageName;
    public String _pageAbout;
    public String _pageCategory;
    public double _pageLocationLatitude;
    public double _pageLocationLongitude;
    public String _pageWebsite;

    public FacebookEntity() {
        super("facebook");
    }

    /**
     * Returns null when no cursor comes back or no row matches. When several rows share the
     * content id, only the first one is read.
     */
    public static FacebookEntity findByContentId(SQLiteDatabase db, long _contentId) {
        FacebookEntity entity = null;

        Cursor cursor = null;
        try {
            cursor = db.query("facebook",
                    null,
                    "_content_id = ? ",
                    new String[] {String.valueOf(_contentId)},
                    null, null, null);
            if (cursor == null) {
                if (Logger.isLoggableLevel(5)) {
                    Logger.warn("FacebookEntity", "[findBy_contentId] cursor is null");
                }
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            entity = new FacebookEntity();
            entity._id = cursor.getLong(cursor.getColumnIndex("_id"));
            entity._contentId = cursor.getLong(cursor.getColumnIndex("_content_id"));
            entity._name = cursor.getString(cursor.getColumnIndex("name"));
            entity._link = cursor.getString(cursor.getColumnIndex("link"));
            // Each timestamp is treated as seconds and multiplied into the milliseconds Date
            // takes, so 1500 becomes 1,500,000 ms.
            entity._created = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("created"))) * 1000L);
            entity._updated = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("updated"))) * 1000L);
            entity._albumId = cursor.getString(cursor.getColumnIndex("album_id"));
            entity._albumName = cursor.getString(cursor.getColumnIndex("album_name"));
            entity._albumDescription = cursor.getString(cursor.getColumnIndex("album_description"));
            entity._albumLocationLatitude = cursor.getDouble(cursor.getColumnIndex("album_location_latitude"));
            entity._albumLocationLongitude = cursor.getDouble(cursor.getColumnIndex("album_location_longitude"));
            entity._albumType = cursor.getString(cursor.getColumnIndex("album_type"));
            entity._albumPictureCount = cursor.getInt(cursor.getColumnIndex("album_picture_count"));
            entity._albumLink = cursor.getString(cursor.getColumnIndex("album_link"));
            entity._albumCreated = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("album_created"))) * 1000L);
            entity._albumUpdated = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("album_updated"))) * 1000L);
            entity._pageId = cursor.getString(cursor.getColumnIndex("page_id"));
            entity._pageName = cursor.getString(cursor.getColumnIndex("page_name"));
            entity._pageAbout = cursor.getString(cursor.getColumnIndex("page_about"));
            entity._pageCategory = cursor.getString(cursor.getColumnIndex("page_category"));
            entity._pageLocationLatitude = cursor.getDouble(cursor.getColumnIndex("page_location_latitude"));
            entity._pageLocationLongitude = cursor.getDouble(cursor.getColumnIndex("page_location_longitude"));
            entity._pageWebsite = cursor.getString(cursor.getColumnIndex("page_website"));

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return entity;
    }

    /**
     * Every column is written on each save. A positive _id replaces the existing row; otherwise a
     * new row is inserted and _id is set from it.
     */
    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_content_id", _contentId);
        values.put("name", _name);
        values.put("link", _link);
        // Dates are stored as text through EntityUtils.formatTimestamp, and findByContentId reads
        // them back with EntityUtils.parseTimestamp.
        values.put("created", EntityUtils.formatTimestamp(_created));
        values.put("updated", EntityUtils.formatTimestamp(_updated));
        values.put("album_id", _albumId);
        values.put("album_name", _albumName);
        values.put("album_description", _albumDescription);
        values.put("album_location_latitude", _albumLocationLatitude);
        values.put("album_location_longitude", _albumLocationLongitude);
        values.put("album_type", _albumType);
        values.put("album_picture_count", _albumPictureCount);
        values.put("album_link", _albumLink);
        values.put("album_created", EntityUtils.formatTimestamp(_albumCreated));
        values.put("album_updated", EntityUtils.formatTimestamp(_albumUpdated));
        values.put("page_id", _pageId);
        values.put("page_name", _pageName);
        values.put("page_about", _pageAbout);
        values.put("page_category", _pageCategory);
        values.put("page_location_latitude", _pageLocationLatitude);
        values.put("page_location_longitude", _pageLocationLongitude);
        values.put("page_website", _pageWebsite);

        saveValues(db, values);
    }

    /**
     * Fields must be read in the same order and with the same types that writeToParcel uses. A
     * field added on only one side shifts every later read.
     */
    protected FacebookEntity(Parcel in) {
        super(in);
        this._contentId = in.readLong();
        this._name = in.readString();
        this._link = in.readString();
        // Dates go through readValue so that null dates survive the parcel.
        this._created = (Date) in.readValue(Date.class.getClassLoader());
        this._updated = (Date) in.readValue(Date.class.getClassLoader());
        this._albumId = in.readString();
        this._albumName = in.readString();
        this._albumDescription = in.readString();
        this._albumLocationLatitude = in.readDouble();
        this._albumLocationLongitude = in.readDouble();
        this._albumType = in.readString();
        this._albumPictureCount = in.readInt();
        this._albumLink = in.readString();
        this._albumCreated = (Date) in.readValue(Date.class.getClassLoader());
        this._albumUpdated = (Date) in.readValue(Date.class.getClassLoader());
        this._pageId = in.readString();
        this._pageName = in.readString();
        this._pageAbout = in.readString();
        this._pageCategory = in.readString();
        this._pageLocationLatitude = in.readDouble();
        this._pageLocationLongitude = in.readDouble();
        this._pageWebsite = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this._contentId);
        dest.writeString(this._name);
        dest.writeString(this._link);
        dest.writeValue(this._created);
        dest.writeValue(this._updated);
        dest.writeString(this._albumId);
        dest.writeString(this._albumName);
        dest.writeString(this._albumDescription);
        dest.writeDouble(this._albumLocationLatitude);
        dest.writeDouble(this._albumLocationLongitude);
        dest.writeString(this._albumType);
        dest.writeInt(this._albumPictureCount);
        dest.writeString(this._albumLink);
        dest.writeValue(this._albumCreated);
        dest.writeValue(this._albumUpdated);
        dest.writeString(this._pageId);
        dest.writeString(this._pageName);
        dest.writeString(this._pageAbout);
        dest.writeString(this._pageCategory);
        dest.writeDouble(this._pageLocationLatitude);
        dest.writeDouble(this._pageLocationLongitude);
        dest.writeString(this._pageWebsite);
    }

    public static final Parcelable.Creator<FacebookEntity> CREATOR = new FacebookEntityCreator();

    @Override
    public String toString() {
        return "FacebookEntity{" +
                "_contentId=" + _contentId +
                ", name='" + _name + '\'' +
                ", link='" + _link + '\'' +
                ", created=" + _created +
                ", updated=" + _updated +
                ", albumId='" + _albumId + '\'' +
                ", albumName='" + _albumName + '\'' +
                ", albumDescription='" + _albumDescription + '\'' +
                ", albumLocationLatitude=" + _albumLocationLatitude +
                ", albumLocationLongitude=" + _albumLocationLongitude +
                ", albumType='" + _albumType + '\'' +
                ", albumPictureCount=" + _albumPictureCount +
                ", albumLink='" + _albumLink + '\'' +
                ", albumCreated=" + _albumCreated +
                ", albumUpdated=" + _albumUpdated +
                ", pageId='" + _pageId + '\'' +
                ", pageName='" + _pageName + '\'' +
                ", pageAbout='" + _pageAbout + '\'' +
                ", pageCategory='" + _pageCategory + '\'' +
                ", pageLocationLatitude=" + _pageLocationLatitude +
                ", pageLocationLongitude=" + _pageLocationLongitude +
                ", pageWebsite='" + _pageWebsite + '\'' +
                '}';
    }
}
