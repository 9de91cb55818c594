/*
 * Maps rows of the drops table, each linked to a pictures row through _pictures_id and holding a
 * drop's sender, message, notification options, seen flag and creation time. Reads go through
 * query, which turns each row into an object in creation order; findByPicturesId is query with a
 * fixed selection. save writes every field back through Entity.saveValues, inserting when id is 0
 * and replacing otherwise. Booleans are stored as 1 or 0 in the database and as a byte in a
 * Parcel, and any nonzero value reads back as true.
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
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DropEntity extends Entity implements Parcelable {

    /**
     * Foreign key to the owning pictures row, exposed read-only through getPicturesId.
     */
    protected long picturesId;
    public String notificationKey;
    public String dropId;
    public String fromId;
    public String fromName;
    public IdentityProvider fromMainProvider;
    public String fromProfilePicture;
    public String message;
    /**
     * These four options start true in the no-argument constructor, so a drop built in code
     * notifies, vibrates, sounds and lights up unless told otherwise; query overwrites all four
     * from the stored columns.
     */
    public boolean hasNotification;
    public boolean hasVibration;
    public boolean hasSound;
    public boolean hasNotificationLighting;
    public String notificationTitle;
    public String notificationText;
    public boolean seen;
    /**
     * On load this is rebuilt from the stored text, whose parsed value is treated as seconds.
     */
    public Date created;

    public DropEntity() {
        super("drops");
        hasNotification = true;
        hasVibration = true;
        hasSound = true;
        hasNotificationLighting = true;
    }

    /**
     * Sets only the identity fields and creation time; the other strings stay null, seen stays
     * false and the notification options stay true.
     */
    public DropEntity(long picturesId, String dropId, String fromId, Date created) {
        this();
        this.picturesId = picturesId;
        this.dropId = dropId;
        this.fromId = fromId;
        this.created = created;
    }

    public static List<DropEntity> findByPicturesId(SQLiteDatabase db, long picturesId) {
        return query(db,
                "_pictures_id = ? ",
                new String[] {String.valueOf(picturesId)});
    }

    /**
     * selection and selectionArgs go straight to SQLiteDatabase.query, so ? placeholders need
     * matching arguments, and a null selection returns every row. The result is an empty list,
     * never null, when no cursor or row comes back.
     */
    public static List<DropEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        List<DropEntity> result = new ArrayList<DropEntity>();

        Cursor cursor = null;
        try {
            // Sorting on SQLite's datetime() of the stored text orders rows by time rather than by
            // string; text datetime() cannot parse becomes NULL, which SQLite puts first in
            // ascending order.
            cursor = db.query("drops",
                    null,
                    selection,
                    selectionArgs,
                    null, null, "datetime(created) ASC");
            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DropEntity", "[query] cursor is null");
                }
                return result;
            }

            while (cursor.moveToNext()) {
                DropEntity e = new DropEntity();
                e.id = cursor.getLong(cursor.getColumnIndex("_id"));
                e.picturesId = cursor.getLong(cursor.getColumnIndex("_pictures_id"));
                e.notificationKey = cursor.getString(cursor.getColumnIndex("notification_key"));
                e.dropId = cursor.getString(cursor.getColumnIndex("drop_id"));
                e.fromId = cursor.getString(cursor.getColumnIndex("from_id"));
                e.fromName = cursor.getString(cursor.getColumnIndex("from_name"));
                // An empty or null stored value leaves fromMainProvider null, which matches save
                // writing null for a null provider. Any other value must name an IdentityProvider
                // constant, or valueOf throws.
                String fromMainProvider = cursor.getString(cursor.getColumnIndex("from_main_provider"));
                if (!TextUtils.isEmpty(fromMainProvider)) {
                    e.fromMainProvider = IdentityProvider.valueOf(fromMainProvider);
                }
                e.fromProfilePicture = cursor.getString(cursor.getColumnIndex("from_profile_picture"));
                e.message = cursor.getString(cursor.getColumnIndex("message"));
                // Any nonzero integer counts as true, the reverse of save writing 1 or 0.
                e.hasNotification = cursor.getInt(cursor.getColumnIndex("options_has_notification")) != 0;
                e.hasVibration = cursor.getInt(cursor.getColumnIndex("options_has_vibration")) != 0;
                e.hasSound = cursor.getInt(cursor.getColumnIndex("options_has_sound")) != 0;
                e.hasNotificationLighting = cursor.getInt(cursor.getColumnIndex("options_has_notification_lighting")) != 0;
                e.notificationTitle = cursor.getString(cursor.getColumnIndex("options_notification_title"));
                e.notificationText = cursor.getString(cursor.getColumnIndex("options_notification_text"));
                e.seen = cursor.getInt(cursor.getColumnIndex("seen")) != 0;
                // The parsed value is multiplied by 1000 because Date takes milliseconds; a parsed
                // 1,000 gives a Date 1,000,000 ms after the epoch.
                e.created = new Date(EntityUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("created"))) * 1000L);

                result.add(e);
            }

        } finally {
            // Closes an opened cursor on every path, including the early return and an exception
            // while reading, such as valueOf on an unknown provider name.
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
        values.put("notification_key", notificationKey);
        values.put("drop_id", dropId);
        values.put("from_id", fromId);
        values.put("from_name", fromName);
        // Writes null rather than text when no provider is set; query turns that back into a null
        // field because it skips empty values.
        values.put("from_main_provider", (fromMainProvider != null ? fromMainProvider.toString() : null));
        values.put("from_profile_picture", fromProfilePicture);
        values.put("message", message);
        values.put("options_has_notification", hasNotification ? 1 : 0);
        values.put("options_has_vibration", hasVibration ? 1 : 0);
        values.put("options_has_sound", hasSound ? 1 : 0);
        values.put("options_has_notification_lighting", hasNotificationLighting ? 1 : 0);
        values.put("options_notification_title", notificationTitle);
        values.put("options_notification_text", notificationText);
        values.put("seen", seen ? 1 : 0);
        // formatTimestamp's output is read back by parseTimestamp and ordered by datetime() in
        // query, so those must agree on the format.
        values.put("created", EntityUtils.formatTimestamp(created));

        // On the first save this inserts and sets id; later saves replace the row with the same
        // _id.
        saveValues(db, values);
    }

    public long getPicturesId() {
        return picturesId;
    }

    /**
     * Reads in the same order writeToParcel writes, after Entity's table name and id; created and
     * fromMainProvider go through readValue, so null values come back as null.
     */
    protected DropEntity(Parcel in) {
        super(in);
        this.picturesId = in.readLong();
        this.notificationKey = in.readString();
        this.dropId = in.readString();
        this.fromId = in.readString();
        this.fromName = in.readString();
        this.fromMainProvider = (IdentityProvider) in.readValue(IdentityProvider.class.getClassLoader());
        this.fromProfilePicture = in.readString();
        this.message = in.readString();
        this.hasNotification = in.readByte() != 0;
        this.hasVibration = in.readByte() != 0;
        this.hasSound = in.readByte() != 0;
        this.hasNotificationLighting = in.readByte() != 0;
        this.notificationTitle = in.readString();
        this.notificationText = in.readString();
        this.seen = in.readByte() != 0;
        this.created = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.picturesId);
        dest.writeString(this.notificationKey);
        dest.writeString(this.dropId);
        dest.writeString(this.fromId);
        dest.writeString(this.fromName);
        dest.writeValue(this.fromMainProvider);
        dest.writeString(this.fromProfilePicture);
        dest.writeString(this.message);
        dest.writeByte((byte) (this.hasNotification ? 1 : 0));
        dest.writeByte((byte) (this.hasVibration ? 1 : 0));
        dest.writeByte((byte) (this.hasSound ? 1 : 0));
        dest.writeByte((byte) (this.hasNotificationLighting ? 1 : 0));
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationText);
        dest.writeByte((byte) (this.seen ? 1 : 0));
        dest.writeValue(this.created);
    }

    public static final Parcelable.Creator<DropEntity> CREATOR = new DropEntityCreator();

    @Override
    public String toString() {
        return "DropEntity{" +
                "_id=" + id() +
                ", _picturesId=" + picturesId +
                ", notification_key='" + notificationKey + '\'' +
                ", drop_id='" + dropId + '\'' +
                ", from_id='" + fromId + '\'' +
                ", from_name='" + fromName + '\'' +
                ", from_main_provider=" + fromMainProvider +
                ", from_profile_picture='" + fromProfilePicture + '\'' +
                ", message='" + message + '\'' +
                ", options_hasNotification=" + hasNotification +
                ", options_hasVibration=" + hasVibration +
                ", options_hasSound=" + hasSound +
                ", options_hasNotificationLighting=" + hasNotificationLighting +
                ", options_notification_title='" + notificationTitle + '\'' +
                ", options_notification_text='" + notificationText + '\'' +
                ", seen=" + seen +
                ", created=" + created +
                '}';
    }
}
