/*
 * Maps rows of the pictures table to objects that also carry their content, source and drop
 * children, and moves the whole graph through Parcels. query turns each row into an entity and
 * fetches its three child lists by the row's _id, and findById narrows query to one row. save
 * writes the picture first and then each child with its picturesId set to the picture's id.
 * writeToParcel and the Parcel constructor move the scalar fields in a fixed order, then each list
 * behind a presence byte.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.zenrolin.android.content.Provider;
import io.zenrolin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a Picture as stored in the database.
 *
 * {@hide}
 *
 */
public class PictureEntity extends Entity {

    public String pictureId;
    public Provider provider;
    public String providerId;
    public double latitude;
    public double longitude;
    public String ownerId;
    public String ownerNickname;
    public String ownerName;
    public String ownerUrl;
    public String ownerPicture;
    public String licenseId;
    public String licenseName;
    public String licenseAttribution;
    public String licenseUrl;
    public String sessionId;
    public boolean liked;
    public int priority;
    public long calculatedAt;
    public boolean current;
    public String createdAt;
    /**
     * The child lists may be null; save and writeToParcel both treat null as nothing to write, and
     * the Parcel form keeps null apart from an empty list.
     */
    public List<ContentEntity> contents;
    public List<SourceEntity> sources;
    public List<DropEntity> drops;

    /**
     * Private, so callers outside the class must supply pictureId, provider and sessionId; query
     * still uses it to build empty instances that it then fills.
     */
    private PictureEntity() {
        super("pictures");
    }

    public PictureEntity(String pictureId, Provider provider, String sessionId) {
        this();
        this.pictureId = pictureId;
        this.provider = provider;
        this.sessionId = sessionId;
    }

    /**
     * Delegates to query with an _id filter: no match returns null, one match returns that entity,
     * and two or more throw IllegalStateException naming the id instead of picking one.
     */
    public static PictureEntity findById(SQLiteDatabase db, long id) {

        PictureEntity result = null;

        List<PictureEntity> results = query(
                db,
                "_id = ? ",
                new String[] { String.valueOf(id) },
                null);

        if (results.size() == 0) {
            // no-op result = null
        } else if (results.size() == 1) {
            result = results.get(0);
        } else {
            throw new IllegalStateException("Found multiple entities for Pictures._id=" + id);
        }

        return result;

    }

    /**
     * Runs the given selection and order over the pictures table and returns one fully loaded
     * entity per row in cursor order, or an empty list when nothing matches. Each row triggers
     * three child lookups, so 20 rows mean 60 more calls on the same db.
     */
    public static List<PictureEntity> query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy) {

        List<PictureEntity> result = new ArrayList<PictureEntity>();

        Cursor resultCursor = null;
        try {

            resultCursor = db.query("pictures", null, selection, selectionArgs, null, null, orderBy);

            if (resultCursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("PictureEntity", "[query] cursor is null");
                return null;
            }

            while (resultCursor.moveToNext()) {

                final PictureEntity pE = new PictureEntity();

                pE.id = resultCursor.getLong(resultCursor.getColumnIndex("_id"));
                pE.pictureId = resultCursor.getString(resultCursor.getColumnIndex("picture_id"));
                // The stored text must be accepted by Provider.valueOf; save writes
                // provider.toString(), so the two conversions have to stay in step.
                pE.provider = Provider.valueOf(resultCursor.getString(resultCursor.getColumnIndex("provider")));
                pE.providerId = resultCursor.getString(resultCursor.getColumnIndex("provider_id"));
                pE.latitude = resultCursor.getDouble(resultCursor.getColumnIndex("latitude"));
                pE.longitude = resultCursor.getDouble(resultCursor.getColumnIndex("longitude"));
                pE.ownerId = resultCursor.getString(resultCursor.getColumnIndex("owner_id"));
                pE.ownerNickname = resultCursor.getString(resultCursor.getColumnIndex("owner_nickname"));
                pE.ownerName = resultCursor.getString(resultCursor.getColumnIndex("owner_name"));
                pE.ownerUrl = resultCursor.getString(resultCursor.getColumnIndex("owner_url"));
                pE.ownerPicture = resultCursor.getString(resultCursor.getColumnIndex("owner_picture"));
                pE.licenseId = resultCursor.getString(resultCursor.getColumnIndex("license_id"));
                pE.licenseName = resultCursor.getString(resultCursor.getColumnIndex("license_name"));
                pE.licenseAttribution = resultCursor.getString(resultCursor.getColumnIndex("license_attribution"));
                pE.licenseUrl = resultCursor.getString(resultCursor.getColumnIndex("license_url"));
                pE.sessionId = resultCursor.getString(resultCursor.getColumnIndex("session_id"));
                // Any non-zero value reads as liked, while current below is true only for exactly
                // 1; save writes only 0 or 1 for both, so rows it wrote read back unchanged.
                pE.liked = resultCursor.getInt(resultCursor.getColumnIndex("liked")) == 0 ? false: true;
                pE.priority = resultCursor.getInt(resultCursor.getColumnIndex("priority"));
                pE.calculatedAt = resultCursor.getLong(resultCursor.getColumnIndex("calculated_at"));
                pE.current = resultCursor.getInt(resultCursor.getColumnIndex("current")) == 1;
                // save does not put created_at, so this holds whatever the row already contains.
                pE.createdAt = resultCursor.getString(resultCursor.getColumnIndex("created_at"));

                // Child lists are looked up with the picture's own _id, assigned above, so these
                // calls must stay after that assignment.
                pE.contents = ContentEntity.findByPicturesId(db, pE.id);
                pE.sources = SourceEntity.findByPicturesId(db, pE.id);
                pE.drops = DropEntity.findByPicturesId(db, pE.id);

                result.add(pE);

            }

        } finally {
            if (resultCursor != null && !resultCursor.isClosed()) {
                resultCursor.close();
            }
        }

        return result;
    }

    /**
     * Puts every scalar column except _id and created_at; provider must be non-null because its
     * toString() is called.
     */
    @Override public void save(SQLiteDatabase db) {

        ContentValues cv = new ContentValues();

        cv.put("picture_id", pictureId);
        cv.put("provider", provider.toString());
        cv.put("provider_id", providerId);
        cv.put("latitude", latitude);
        cv.put("longitude", longitude);
        cv.put("owner_id", ownerId);
        cv.put("owner_nickname", ownerNickname);
        cv.put("owner_name", ownerName);
        cv.put("owner_url", ownerUrl);
        cv.put("owner_picture", ownerPicture);
        cv.put("license_id", licenseId);
        cv.put("license_name", licenseName);
        cv.put("license_attribution", licenseAttribution);
        cv.put("license_url", licenseUrl);
        cv.put("session_id", sessionId);
        cv.put("liked", liked ? 1 : 0);
        cv.put("priority", priority);
        cv.put("calculated_at", calculatedAt);
        cv.put("current", current ? 1 : 0);

        saveValues(db, cv);

        // children are linked to this picture's row id after it has been saved
        if (contents != null) {
            // Each child is stamped with this.id before its own save, so a child taken from
            // another picture is relinked to this one; an empty list saves nothing.
            for (ContentEntity content : contents) {
                content.picturesId = this.id;
                content.save(db);
            }
        }

        if (sources != null) {
            for (SourceEntity source : sources) {
                source.picturesId = this.id;
                source.save(db);
            }
        }

        if (drops != null) {
            for (DropEntity drop : drops) {
                drop.picturesId = this.id;
                drop.save(db);
            }
        }

    }

    @Override public String toString() {
        return "PictureEntity{" +
                "_id=" + id +
                ", pictureId='" + pictureId + '\'' +
                ", provider=" + provider +
                ", providerId='" + providerId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", ownerId='" + ownerId + '\'' +
                ", ownerNickname='" + ownerNickname + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", ownerUrl='" + ownerUrl + '\'' +
                ", ownerPicture='" + ownerPicture + '\'' +
                ", licenseId='" + licenseId + '\'' +
                ", licenseName='" + licenseName + '\'' +
                ", licenseAttribution='" + licenseAttribution + '\'' +
                ", licenseUrl='" + licenseUrl + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", liked=" + liked +
                ", priority=" + priority +
                ", calculatedAt=" + calculatedAt +
                ", current=" + current +
                ", createdAt=" + createdAt +
                ", contents=" + contents +
                ", sources=" + sources +
                ", drops=" + drops +
                '}';
    }

    // ---- Parcelable ----

    protected PictureEntity(Parcel in) {
        // Must read in the same order writeToParcel writes: the Entity part, the scalars, then
        // three presence-byte-and-list pairs for contents, sources and drops.
        super(in);
        this.pictureId = in.readString();
        // readValue pairs with writeValue in writeToParcel, so a null provider comes back as null.
        this.provider = (Provider) in.readValue(Provider.class.getClassLoader());
        this.providerId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.ownerId = in.readString();
        this.ownerNickname = in.readString();
        this.ownerName = in.readString();
        this.ownerUrl = in.readString();
        this.ownerPicture = in.readString();
        this.licenseId = in.readString();
        this.licenseName = in.readString();
        this.licenseAttribution = in.readString();
        this.licenseUrl = in.readString();
        this.sessionId = in.readString();
        this.liked = in.readByte() != 0;
        this.priority = in.readInt();
        this.calculatedAt = in.readLong();
        this.current = in.readByte() != 0;
        this.createdAt = in.readString();
        // Only a byte of exactly 0x01 restores a list; the writer emits 0 or 0x01, so a null list
        // stays null and an empty one comes back as a new empty ArrayList.
        if (in.readByte() == 0x01) {
            contents = new ArrayList<ContentEntity>();
            // The element class loader lets readList rebuild each ContentEntity that writeList
            // stored.
            in.readList(contents, ContentEntity.class.getClassLoader());
        } else {
            contents = null;
        }
        if (in.readByte() == 0x01) {
            sources = new ArrayList<SourceEntity>();
            in.readList(sources, SourceEntity.class.getClassLoader());
        } else {
            sources = null;
        }
        if (in.readByte() == 0x01) {
            drops = new ArrayList<DropEntity>();
            in.readList(drops, DropEntity.class.getClassLoader());
        } else {
            drops = null;
        }
    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Children are written in full through writeList, so the Parcel grows with the number of
     * contents, sources and drops attached.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.pictureId);
        dest.writeValue(this.provider);
        dest.writeString(this.providerId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.ownerId);
        dest.writeString(this.ownerNickname);
        dest.writeString(this.ownerName);
        dest.writeString(this.ownerUrl);
        dest.writeString(this.ownerPicture);
        dest.writeString(this.licenseId);
        dest.writeString(this.licenseName);
        dest.writeString(this.licenseAttribution);
        dest.writeString(this.licenseUrl);
        dest.writeString(this.sessionId);
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priority);
        dest.writeLong(this.calculatedAt);
        dest.writeByte(current ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdAt);
        // a leading byte marks whether each list is present
        if (contents == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(contents);
        }
        if (sources == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(sources);
        }
        if (drops == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(drops);
        }
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<PictureEntity> CREATOR = new PictureEntityCreator();

}
