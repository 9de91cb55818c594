package io.zenrolin.android.util;

/**
 * Outcome of SyncUtils.insertPictureIntoDatabase: whether the picture row was written and, if so,
 * its row id (-1 otherwise).
 */
public class InsertResult {

    public final boolean inserted;

    public final long rowId;

    private InsertResult(boolean inserted, long rowId) {
        this.inserted = inserted;
        this.rowId = rowId;
    }

    public static InsertResult success(long rowId) {
        return new InsertResult(true, rowId);
    }

    public static InsertResult failure() {
        return new InsertResult(false, -1);
    }

    @Override
    public String toString() {
        return "InsertResult{" +
                "inserted=" + inserted +
                ", rowId=" + rowId +
                '}';
    }
}
