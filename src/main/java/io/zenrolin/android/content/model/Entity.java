/*
 * Base for rows of one SQLite table, whose name each subclass fixes once, keyed by the generated
 * _id held in id. saveValues chooses insert or replace by whether id is above 0. A fresh insert
 * stores the new row id, so later saves replace that same row. In a Parcel the table name comes
 * first, then id.
 */
package io.zenrolin.android.content.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

public class Entity implements Parcelable {

    protected final String _tableName;

    protected long id;

    protected Entity(String tableName) {
        this._tableName = tableName;
    }

    public long id() {
        return this.id;
    }

    public void save(SQLiteDatabase db) {
        throw new UnsupportedOperationException();
    }

    protected boolean isPersisted() {
        return id > 0;
    }

    /**
     * Subclass save methods build their own values and end here; replace adds _id to that same
     * values object.
     */
    protected void saveValues(SQLiteDatabase db, ContentValues values) {
        if (isPersisted()) {
            replace(db, values);

        } else {
            insert(db, values);
        }
    }

    private void insert(SQLiteDatabase db, ContentValues values) {
        this.id = db.insertOrThrow(this._tableName, null, values);
    }

    private void replace(SQLiteDatabase db, ContentValues values) {
        values.put("_id", this.id);
        db.replaceOrThrow(this._tableName, null, values);
    }

    /**
     * True only when exactly one row with this id was removed.
     */
    public boolean delete(SQLiteDatabase db) {
        return db.delete(this._tableName,
                "_id = ? ",
                new String[] {String.valueOf(this.id)}) == 1;
    }

    protected Entity(Parcel in) {
        this._tableName = in.readString();
        this.id = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._tableName);
        dest.writeLong(this.id);
    }

    public static final Parcelable.Creator<Entity> CREATOR = new EntityCreator();
}
