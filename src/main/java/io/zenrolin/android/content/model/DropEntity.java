package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One drop is stored per row of "drops", linked to a pictures row through _pictures_id.
 */
public class DropEntity extends Entity implements Parcelable {

    protected long _picturesId;
    public String _notificationKey;
    public String _dropId;
    public String _fromId;
    public String _fromName;
    public IdentityProvider _fromMainProvider;
    public String _fromProfilePicture;
    public String _message;
    public boolean _hasNotification;
    public boolean _hasVibration;
    public boolean _hasSound;
    public boolean _hasNotificationLighting;
    public String _notificationTitle;
    public String _notificationText;
    public boolean _seen;
    public Date _created;

    /**
     * All four notification options start on. A new drop notifies, vibrates, plays sound and
     * lights up unless a caller clears them.
     */
    public DropEntity() {
        super("drops");
        _hasNotification = true;
        _hasVibration = true;
        _hasSound = true;
        _hasNotificationLighting = true;
    }

    public DropEntity(long _picturesId, String _dropId, String _fromId, Date _created) {
        this();
        this._picturesId = _picturesId;
        this._dropId = _dropId;
        this._fromId = _fromId;
        this._created = _created;
    }

    public static List<DropEntity> findByPicturesId(SQLiteDatabase db, long _picturesId) {
        return query(db,
                "_pictures_id = ? ",
                new String[] {String.valueOf(_picturesId)});
    }

    /**
     * selection is passed to SQLite as is, and each ? is bound from selectionArgs in order. Rows
     * come back oldest first, sorted by SQLite's datetime() over the stored created text. Returns
     * an empty list, never null, when no cursor comes back.
     */
    public static List<DropEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        List<DropEntity> result = new ArrayList<DropEntity>();

        Cursor cursor = null;
        try {
            cursor = db.query("drops",
                    null,
                    selection,
                    selectionArgs,
                    null, null, "datetime(created) ASC");
            if (cursor == null) {
                if (Logger.isLoggableLevel(5)) {
                    Logger.warn("DropEntity", "[query] cursor is null");
                }
                return result;
            }

            while (cursor.moveToNext()) {
                DropEntity e = new DropEntity();
                e._id = cursor.getLong(cursor.getColumnIndex("_id"));
                e._picturesId = cursor.getLong(cursor.getColumnIndex("_pictures_id"));
                e._notificationKey = cursor.getString(cursor.getColumnIndex("notification_key"));
                e._dropId = cursor.getString(cursor.getColumnIndex("drop_id"));
                e._fromId = cursor.getString(cursor.getColumnIndex("from_id"));
                e._fromName = cursor.getString(cursor.getColumnIndex("from_name"));
                // An empty or null stored value leaves _fromMainProvider null, which matches save
                // writing null for a null provider. Any other value must name an IdentityProvider
                // constant, or valueOf throws.
                String _fromMainProvider = cursor.getString(cursor.getColumnIndex("from_main_provider"));
                if (!TextUtils.isEmpty(_fromMainProvider)) {
                    e._fromMainProvider = IdentityProvider.valueOf(_fromMainProvider);
                }
                e._fromProfilePicture = cursor.getString(cursor.getColumnIndex("from_profile_picture"));
                e._message = cursor.getString(cursor.getColumnIndex("message"));
                // Flags are stored as integers. save writes 1 or 0, and on reading any non-zero
                // value counts as true.
                e._hasNotification = cursor.getInt(cursor.getColumnIndex("options_has_notification")) != 0;
                e._hasVibration = cursor.getInt(cursor.getColumnIndex("options_has_vibration")) != 0;
                e._hasSound = cursor.getInt(cursor.getColumnIndex("options_has_sound")) != 0;
                e._hasNotificationLighting = cursor.getInt(cursor.getColumnIndex("options_has_notification_lighting")) != 0;
                e._notificationTitle = cursor.getString(cursor.getColumnIndex("options_notification_title"));
                e._notificationText = cursor.getString(cursor.getColumnIndex("options_notification_text"));
                e._seen = cursor.getInt(cursor.getColumnIndex("seen")) != 0;
                // The parsed timestamp is treated as seconds and scaled to the milliseconds Date
                // expects, so 1500 becomes 1,500,000 ms.
                e._created = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("created"))) * 1000L);

                result.add(e);
            }

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The first save inserts the row and later saves replace the whole row, so every column is
     * rewritten each time.
     */
    @Override
    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("_pictures_id", _picturesId);
        values.put("notification_key", _notificationKey);
        values.put("drop_id", _dropId);
        values.put("from_id", _fromId);
        values.put("from_name", _fromName);
        values.put("from_main_provider", (_fromMainProvider != null ? _fromMainProvider.toString() : null));
        values.put("from_profile_picture", _fromProfilePicture);
        values.put("message", _message);
        values.put("options_has_notification", _hasNotification ? 1 : 0);
        values.put("options_has_vibration", _hasVibration ? 1 : 0);
        values.put("options_has_sound", _hasSound ? 1 : 0);
        values.put("options_has_notification_lighting", _hasNotificationLighting ? 1 : 0);
        values.put("options_notification_title", _notificationTitle);
        values.put("options_notification_text", _notificationText);
        values.put("seen", _seen ? 1 : 0);
        // Stored as text through EntityUtils.formatTimestamp. query sorts on this column with
        // datetime(), so the ordering depends on SQLite being able to read this form.
        values.put("created", EntityUtils.formatTimestamp(_created));

        saveValues(db, values);
    }

    public long getPicturesId() {
        return _picturesId;
    }

    /**
     * Reads must follow writeToParcel field for field. Booleans travel as single bytes, 1 for true
     * and 0 for false.
     */
    protected DropEntity(Parcel in) {
        super(in);
        this._picturesId = in.readLong();
        this._notificationKey = in.readString();
        this._dropId = in.readString();
        this._fromId = in.readString();
        this._fromName = in.readString();
        this._fromMainProvider = (IdentityProvider) in.readValue(IdentityProvider.class.getClassLoader());
        this._fromProfilePicture = in.readString();
        this._message = in.readString();
        this._hasNotification = in.readByte() != 0;
        this._hasVibration = in.readByte() != 0;
        this._hasSound = in.readByte() != 0;
        this._hasNotificationLighting = in.readByte() != 0;
        this._notificationTitle = in.readString();
        this._notificationText = in.readString();
        this._seen = in.readByte() != 0;
        // Read through readValue so that a null created date survives the parcel.
        this._created = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this._picturesId);
        dest.writeString(this._notificationKey);
        dest.writeString(this._dropId);
        dest.writeString(this._fromId);
        dest.writeString(this._fromName);
        dest.writeValue(this._fromMainProvider);
        dest.writeString(this._fromProfilePicture);
        dest.writeString(this._message);
        dest.writeByte((byte) (this._hasNotification ? 1 : 0));
        dest.writeByte((byte) (this._hasVibration ? 1 : 0));
        dest.writeByte((byte) (this._hasSound ? 1 : 0));
        dest.writeByte((byte) (this._hasNotificationLighting ? 1 : 0));
        dest.writeString(this._notificationTitle);
        dest.writeString(this._notificationText);
        dest.writeByte((byte) (this._seen ? 1 : 0));
        dest.writeValue(this._created);
    }

    public static final Parcelable.Creator<DropEntity> CREATOR = new DropEntityCreator();

    @Override
    public String toString() {
        return "DropEntity{" +
                "_id=" + id() +
                ", _picturesId=" + _picturesId +
                ", notification_key='" + _notificationKey + '\'' +
                ", drop_id='" + _dropId + '\'' +
                ", from_id='" + _fromId + '\'' +
                ", from_name='" + _fromName + '\'' +
                ", from_main_provider=" + _fromMainProvider +
                ", from_profile_picture='" + _fromProfilePicture + '\'' +
                ", message='" + _message + '\'' +
                ", options_hasNotification=" + _hasNotification +
                ", options_hasVibration=" + _hasVibration +
                ", options_hasSound=" + _hasSound +
                ", options_hasNotificationLighting=" + _hasNotificationLighting +
                ", options_notification_title='" + _notificationTitle + '\'' +
                ", options_notification_text='" + _notificationText + '\'' +
                ", seen=" + _seen +
                ", created=" + _created +
                '}';
    }
}
