/*
 * Static helpers over the SQLite store that track which row of the pictures table is current,
 * choose the next queued picture, record likes, feedback and reports, and turn API Picture objects
 * into entity models. Priorities are grouped in pairs of an even value n and n + 1.
 * setCurrentPicture moves a demoted row from the even member to the odd one, and
 * deletePicturesByPriority and deletePicturesByCollectionId remove rows by pair. The
 * current-picture getters filter on current = 1 and read only the first row, so they depend on
 * setCurrentPicture clearing the old current row before it marks a new one. Inserts go through
 * insertWithTransaction, which logs an SQLException and rolls back without reporting failure to
 * the caller.
 */
package io.zenrolin.android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.api.Feed.UserDropActivity;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.Source;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.content.model.Entity;
import io.zenrolin.android.content.model.FacebookEntity;
import io.zenrolin.android.content.model.FacebookLinkPostEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.PictureFeedbackEntity;
import io.zenrolin.android.content.model.RedditEntity;
import io.zenrolin.android.content.model.ReportEntity;
import io.zenrolin.android.content.model.SourceEntity;
import io.zenrolin.android.content.model.TheMovieDbCastEntity;
import io.zenrolin.android.content.model.TheMovieDbDirectorEntity;
import io.zenrolin.android.content.model.TheMovieDbEntity;
import io.zenrolin.android.content.model.TheMovieDbVideoEntity;
import io.zenrolin.android.content.model.UserFeedbackEntity;
import io.zenrolin.android.content.model.WebsiteEntity;
import io.zenrolin.android.content.model.WikipediaEntity;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityUtils {

    /**
     * Shared by parseTimestamp and formatTimestamp. It has no explicit time zone, so both methods
     * read and write wall-clock text in the device's default zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Priorities come in pairs: an even value and the odd value right above it.
    public static boolean isPriorityPair(int a, int b) {

        int evenPriority;
        int oddPriority;

        // For a = 4 the pair is 4 and 5, and for a = 5 it is also 4 and 5, so b = 4 or b = 5
        // returns true in both cases. Java's % keeps the sign, so a = -3 gives -1 and takes the
        // odd branch, which makes the pair -4 and -3.
        if (a % 2 == 0) {
            evenPriority = a;
            oddPriority = a + 1;
        } else {
            evenPriority = a - 1;
            oddPriority = a;
        }

        return evenPriority == b || oddPriority == b;
    }

    /**
     * A null selection counts every row. The count(*) aggregate always yields exactly one row,
     * which is why the result of moveToFirst is not checked before column 0 is read.
     */
    public static int countRows(SQLiteDatabase db, String tableName, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, new String[]{"count(*) AS count"}, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * The transaction is marked successful only after save returns. On an SQLException,
     * endTransaction rolls the work back and the method returns normally, so a caller cannot tell
     * a failed insert from a successful one. Other exceptions still propagate, after the finally
     * block has ended the transaction.
     */
    public static void insertWithTransaction(SQLiteDatabase db, Entity entity) {
        db.beginTransaction();
        try {
            entity.save(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.logError("EntityUtils", "[insertWithTransaction]", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The match is on the integer _id primary key, not on the picture_id string. The count of
     * deleted rows is discarded.
     */
    public static void deleteById(SQLiteDatabase db, String tableName, long id) {
        db.delete(tableName, "_id = ? ",
          new String[]{String.valueOf(id)});
    }

    /**
     * Issues one DELETE per id, with no transaction of its own. An empty array does nothing, and
     * ids that are not in the table are skipped without any error.
     */
    public static void deleteByIds(SQLiteDatabase db, String tableName, long[] ids) {
        for (long id : ids) {
            deleteById(db, tableName, id);
        }
    }

    /**
     * Looks the row up by the provider-side picture_id string. isCurrentPictureById does the same
     * lookup by the local _id.
     */
    public static boolean isCurrentPictureId(SQLiteDatabase db, String pictureId) {
        return queryIsCurrentPicture(db, "picture_id = ? ",
          new String[]{ pictureId });
    }

    public static boolean isCurrentPictureById(SQLiteDatabase db, long id) {
        return queryIsCurrentPicture(db, "_id = ? ",
          new String[]{ String.valueOf(id) });
    }

    /**
     * Shared lookup for both isCurrentPicture variants. Only the first matching row is examined,
     * and a missing row counts as not current, the same as a row whose flag is 0.
     */
    private static boolean queryIsCurrentPicture(SQLiteDatabase db, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[]{ "current" },
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("EntityUtils", "[isCurrentPicture] cursor=null");
                }
                return false;
            }

            if (!cursor.moveToFirst()) {
                return false;
            }

            // Current counts only when it is exactly 1. The column is always present because it is
            // the one projected column, so getColumnIndex cannot return -1 here.
            return cursor.getInt(cursor.getColumnIndex("current")) == 1;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns -1 when no row is current. There is no ORDER BY, so if several rows carried current
     * = 1, which _id comes back would be unspecified.
     */
    public static long getCurrentPictureId(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[] { "_id" },
                    "current = ? ",
                    new String[] { "1" },
                    null,
                    null,
                    null
            );

            if (cursor == null) {
                Logger.warn("EntityUtils", "[getCurrentPictureId] cursor=null");
                return -1;
            }

            if (!cursor.moveToFirst()) {
                return -1;
            }

            return cursor.getLong(cursor.getColumnIndex("_id"));
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns null, rather than -1, when no row is current, because the result is a string.
     */
    public static String getCurrentPicturePictureId(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[] { "picture_id" },
                    "current = ? ",
                    new String[] { "1" },
                    null,
                    null,
                    null
            );

            if (cursor == null) {
                Logger.warn("EntityUtils", "[getCurrentPicturePictureId] cursor=null");
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            return cursor.getString(cursor.getColumnIndex("picture_id"));
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns -1 when nothing is current. setCurrentPicture treats any negative result as "no
     * current row" and skips the demotion step.
     */
    public static int getCurrentPicturePriority(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[] { "priority" },
                    "current = ? ",
                    new String[] { "1" },
                    null,
                    null,
                    null
            );

            if (cursor == null) {
                Logger.warn("EntityUtils", "[getCurrentPicturePriority] cursor=null");
                return -1;
            }

            if (!cursor.moveToFirst()) {
                return -1;
            }

            return cursor.getInt(cursor.getColumnIndex("priority"));
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * On success the result has two elements: index 0 is picture_id and index 1 is session_id. It
     * returns null both when the cursor is null and when no row is current.
     */
    public static String[] getCurrentPictureIdAndSessionId(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[] { "picture_id", "session_id" },
                    "current = ? ",
                    new String[] { "1" },
                    null,
                    null,
                    null
            );

            if (cursor == null) {
                Logger.warn("EntityUtils", "[getCurrentPicturePictureIdAndSessionId] cursor=null");
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            return new String[] {
                    cursor.getString(cursor.getColumnIndex("picture_id")),
                    cursor.getString(cursor.getColumnIndex("session_id")) };
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Picks the best queued (non-current) row. The highest priority wins first, then the newest
     * calculated_at, then the oldest created_at. For example, rows (priority 5, calculated later),
     * (priority 5, calculated earlier) and (priority 4) resolve to the first one. Returns -1 when
     * the queue is empty. Every matching row is queried, but only the first is read.
     */
    public static long getNextPictureId(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[] { "_id" },
                    "current = ? ",
                    new String[] { "0" },
                    null,
                    null,
                    "priority DESC, " +
                    "calculated_at DESC, " +
                    "created_at ASC"
            );

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("EntityUtils", "[getNextPictureId] cursor=null");
                }
                return -1;
            }

            if (!cursor.moveToFirst()) {
                return -1;
            }

            return cursor.getLong(cursor.getColumnIndex("_id"));
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Uses exactly the same filter and ordering as getNextPictureId, so both methods describe the
     * same row as long as the table is not changed between the two calls.
     */
    public static int getNextPicturePriority(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "pictures",
                    new String[] { "priority" },
                    "current = ? ",
                    new String[] { "0" },
                    null,
                    null,
                    "priority DESC, " +
                    "calculated_at DESC, " +
                    "created_at ASC"
            );

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("EntityUtils", "[getNextPicturePriority] cursor=null");
                }
                return -1;
            }

            if (!cursor.moveToFirst()) {
                return -1;
            }

            return cursor.getInt(cursor.getColumnIndex("priority"));
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Makes row id the current picture in a single transaction. When historical is true, the old
     * current row is kept and demoted; otherwise it is deleted. The method returns true even when
     * no row has that id, because a zero-row update is not an error. It returns false only on an
     * SQLException, after rolling everything back.
     */
    public static boolean setCurrentPicture(SQLiteDatabase db, long id, boolean historical) {
        db.beginTransaction();
        try {
            if (historical) {
                // Read inside the same transaction, so the value reflects the row that the update
                // below will clear.
                int priority = getCurrentPicturePriority(db);
                // -1 means nothing is current, and then there is nothing to demote.
                if (priority >= 0) {
                    ContentValues values = new ContentValues();
                    values.put("current", "0");
                    // Move an even priority to its odd partner when the picture leaves the current slot
                    if (priority % 2 == 0) {
                        // Pre-increment stores the odd partner. A current row at priority 4 is
                        // written back with current 0 and priority 5, while a row already at 5
                        // keeps 5.
                        values.put("priority", ++priority);
                    }
                    // Clears every row flagged current, not just the one whose priority was read,
                    // so all of them receive the same new priority.
                    int updated = db.update("pictures",
                            values,
                            "current = ? ",
                            new String[]{"1"});
                    if (Logger.isLoggableLevel(Log.INFO)) {
                        Logger.info("EntityUtils", "[setCurrentPicture] updatedRows=%d", updated);
                    }
                }
            } else {
                // Non-historical mode discards the outgoing picture entirely instead of keeping it
                // in the table.
                int deleted = db.delete("pictures",
                        "current = ? ",
                        new String[]{"1"});
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("EntityUtils", "[setCurrentPicture] deletedRows=%d", deleted);
                }
            }
            // A fresh ContentValues is needed because the one above only exists inside the
            // historical branch and also carries priority.
            ContentValues values = new ContentValues();
            values.put("current", true);
            // Runs after the old current row has been cleared or deleted, so when that step ran,
            // id ends up as the only row with current = 1.
            db.update("pictures",
                    values,
                    "_id = ? ",
                    new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            Logger.logError("EntityUtils", "[setCurrentPicture]", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes both members of the priority pair, but keeps any row whose picture_id equals
     * pictureId. For priority 5, or for 4, this removes rows at 4 and 5 except that picture. It
     * returns the number of rows deleted.
     */
    public static int deletePicturesByPriority(SQLiteDatabase db, int priority, String pictureId) {

        int evenPriority;
        int oddPriority;

        if (priority % 2 == 0) {
            evenPriority = priority;
            oddPriority = priority + 1;
        } else {
            evenPriority = priority - 1;
            oddPriority = priority;
        }

        return db.delete(
                "pictures",
                "(priority = ? OR " +
                "priority = ?) AND " +
                "picture_id != ?",
                new String[] {
                        String.valueOf(evenPriority),
                        String.valueOf(oddPriority),
                        pictureId });
    }

    public static void deletePicturesByCollectionId(SQLiteDatabase db, GsonDiskCache cache, String collectionId) {

        // A null or empty id would match nothing, so the method returns early and never touches
        // the table or the cache.
        if (TextUtils.isEmpty(collectionId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[deletePicturesByCollectionId] collectionId is empty");
            }
            return;
        }

        Cursor cursor = null;
        List<Long> pictureIds = null;
        try {
            // Only queued, non-current rows in the 4/5 priority pair are candidates, so the
            // current picture and rows in other pairs are never removed here.
            cursor = db.query(
                    "pictures",
                    new String[] { "_id", "picture_id" },
                    "current = ? AND (" +
                    "priority = ? OR " +
                    "priority = ?)",
                    new String[] {
                            "0",
                            String.valueOf(4),
                            String.valueOf(5) },
                    null,
                    null,
                    null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("EntityUtils", "[deletePicturesByCollectionId] cursor=null");
                }
                return;
            }

            // moveToNext from the initial position before the first row visits every row, and does
            // nothing when the cursor is empty.
            while (cursor.moveToNext()) {
                long pictureRowId = cursor.getLong(cursor.getColumnIndex("_id"));
                String pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));
                String explanationsUri = DeepLinkUris.explanationsUri(pictureId);
                // Rows without a cached explanation for their picture_id are kept, because there
                // is nothing to check their collection against.
                if (cache.contains(explanationsUri)) {
                    Explanation explanation = cache.getObject(explanationsUri, Explanation.class);
                    // Only explanations with type 2 and a non-null collection list are examined.
                    // Any other type leaves the row alone.
                    if (explanation.type == 2 &&
                        explanation.collectionExplanation != null &&
                        explanation.collectionExplanation.collections != null) {
                        int size = explanation.collectionExplanation.collections.size();
                        for (int i = 0; i < size; i++) {
                            // The break makes sure a row is added only once, even when several
                            // collection entries match the id.
                            if (collectionId.equals(explanation.collectionExplanation.collections.get(i)._id)) {
                                // The list is created lazily, so it stays null when nothing
                                // matches and the deletion step below is skipped.
                                if (pictureIds == null) pictureIds = new ArrayList<>();
                                pictureIds.add(pictureRowId);
                                break;
                            }
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        // Deletion waits until the cursor has been closed, so rows are never removed from the
        // table while it is being iterated.
        if (pictureIds != null && pictureIds.size() > 0) {
            long[] ids = new long[pictureIds.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = pictureIds.get(i);
            }
            deleteByIds(db, "pictures", ids);
        }
    }

    /**
     * Keeps at most one like/unlike row per picture: old ones are deleted before the new one is
     * inserted, which is what lets isPictureLiked read only the first row. The delete runs outside
     * the insert's transaction. The liked column on pictures is then updated whether or not the
     * insert succeeded.
     */
    public static void setPictureLiked(SQLiteDatabase db, String pictureId, boolean isLiked) {
        db.delete("picture_feedbacks",
                "picture_id = ? AND (" +
                "type = 'like' OR " +
                "type = 'unlike')",
                new String[] { pictureId });
        insertWithTransaction(db, new PictureFeedbackEntity(pictureId, isLiked ? "like" : "unlike"));
        updatePictureLiked(db, pictureId, isLiked);
    }

    /**
     * Updates every pictures row that shares this picture_id, storing 1 for liked and 0 for not
     * liked, and logs the row count at INFO level.
     */
    private static void updatePictureLiked(SQLiteDatabase db, String pictureId, boolean isLiked) {
        ContentValues values = new ContentValues();
        values.put("liked", isLiked ? 1 : 0);
        int updatedPicturesRows = db.update(
                "pictures",
                values,
                "picture_id = ? ",
                new String[] { pictureId });
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("EntityUtils", "[updatePictureLiked] updatedPicturesRows=%d", updatedPicturesRows);
        }
    }

    /**
     * True only when the first like/unlike feedback row has type "like". An "unlike" row and the
     * absence of any row both give false.
     */
    public static boolean isPictureLiked(SQLiteDatabase db, String pictureId) {
        Cursor cursor = db.query("picture_feedbacks",
                new String[] { "type" },
                "picture_id = ? AND (" +
                "type = 'like' OR " +
                "type = 'unlike')",
                new String[] { pictureId },
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return "like".equals(cursor.getString(cursor.getColumnIndexOrThrow("type")));
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * strftime('%s', ...) turns the stored created_at text into Unix seconds, and * 1000 converts
     * it to milliseconds, so time must also be in milliseconds. For example, a row read as 1000 s
     * becomes 1 000 000 ms, which is later than 999 999 and therefore returns true. Only the first
     * like/unlike row is compared.
     */
    public static boolean hasFeedbackSince(SQLiteDatabase db, String pictureId, long time) {
        Cursor c = db.rawQuery(
                "SELECT (strftime('%s', created_at) * 1000) AS created_at FROM " +
                "picture_feedbacks where " +
                "picture_id = ? AND (" +
                "type = 'like' OR " +
                "type = 'unlike')",
                new String[] { pictureId });
        // Short-circuit evaluation means the column is read only when a row exists, and no
        // feedback gives false.
        boolean result = c.moveToFirst() &&
                c.getLong(c.getColumnIndexOrThrow("created_at")) > time;
        c.close();
        return result;
    }

    /**
     * Only the fixed set of context-view action strings is stored. Any other kind, null included,
     * is logged at WARN level and dropped without throwing.
     */
    public static void insertUserFeedback(SQLiteDatabase db, String pictureId, String kind) {
        if (!isValidContextViewAction(kind)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertUserFeedback] unknown kind");
            }
            return;
        }
        insertWithTransaction(db, new UserFeedbackEntity(pictureId, kind));
    }

    /**
     * Uses the same allow-list as insertUserFeedback, then removes every row matching both the
     * picture and the kind. An SQLException is logged and rolled back rather than thrown.
     */
    public static void deleteUserFeedback(SQLiteDatabase db, String pictureId, String kind) {
        if (!isValidContextViewAction(kind)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[deleteUserFeedback] unknown kind");
            }
            return;
        }
        db.beginTransaction();
        try {
            db.delete("user_feedbacks",
                    "picture_id = ? AND kind = ? ",
                    new String[] { pictureId, kind });
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.logError("EntityUtils", "[deleteUserFeedback]", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Accepts exactly the twelve strings listed, with case-sensitive matching. Because the
     * constant is on the left of equals, a null action returns false instead of throwing.
     */
    private static boolean isValidContextViewAction(String action) {
        return "wallpaper/open-context-view".equals(action) ||
                "feed/open-context-view".equals(action) ||
                "history/open-context-view".equals(action) ||
                "likes/open-context-view".equals(action) ||
                "userprofile/open-context-view".equals(action) ||
                "collectionprofile/open-context-view".equals(action) ||
                "preview/open-context-view".equals(action) ||
                "context-view/set-as-wallpaper".equals(action) ||
                "context-view/like".equals(action) ||
                "context-view/unlike".equals(action) ||
                "context-view/share".equals(action) ||
                "context-view/open-external-link".equals(action);
    }

    /**
     * Both ids must be non-empty. The report is stored with kind "picturecontent" and no reason.
     */
    public static void insertPictureContentReport(SQLiteDatabase db, String pictureId, String contentId) {
        if (TextUtils.isEmpty(pictureId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertPictureContentReport] pictureId is empty");
            }
            return;
        }
        if (TextUtils.isEmpty(contentId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertPictureContentReport] contentId is empty");
            }
            return;
        }
        insertWithTransaction(db, new ReportEntity("picturecontent", pictureId, contentId));
    }

    /**
     * The reason must pass isValidReportReason. The report is stored with kind "picture" and a
     * null content id.
     */
    public static void insertPictureReport(SQLiteDatabase db, String pictureId, String reason) {
        if (TextUtils.isEmpty(pictureId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertPictureReport] pictureId is empty");
            }
            return;
        }
        if (!isValidReportReason(reason)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertPictureReport] reason is invalid");
            }
            return;
        }
        insertWithTransaction(db, new ReportEntity("picture", pictureId, null, reason));
    }

    /**
     * This is the mirror of insertPictureReport: kind "content", a null picture id and a checked
     * reason.
     */
    public static void insertContentReport(SQLiteDatabase db, String contentId, String reason) {
        if (TextUtils.isEmpty(contentId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertContentReport] contentId is empty");
            }
            return;
        }
        if (!isValidReportReason(reason)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("EntityUtils", "[insertContentReport] reason is invalid");
            }
            return;
        }
        insertWithTransaction(db, new ReportEntity("content", null, contentId, reason));
    }

    /**
     * Accepts exactly the six strings listed, with exact matching. A null reason returns false.
     */
    private static boolean isValidReportReason(String reason) {
        return "violent".equals(reason) ||
                "hateful".equals(reason) ||
                "sexual".equals(reason) ||
                "copryight".equals(reason) ||
                "dont-like".equals(reason) ||
                "wrong-location".equals(reason);
    }

    /**
     * Copies the API picture into a PictureEntity. Owner and license fields become null when the
     * owner or license object is absent. Latitude and longitude are set only when the location
     * reports hasLocation, and are otherwise left as the constructor set them.
     */
    public static PictureEntity toPictureEntity(Picture picture, int include) {

        PictureEntity pictureEntity = new PictureEntity(picture._id, picture.provider, null);
        pictureEntity.providerId = picture.provider_id;
        if (picture.location != null && picture.location.hasLocation()) {
            pictureEntity.latitude = picture.location.getLatitude();
            pictureEntity.longitude = picture.location.getLongitude();
        }
        pictureEntity.ownerId = picture.owner != null && picture.owner.id != null ? picture.owner.id : null;
        pictureEntity.ownerNickname = picture.owner != null && picture.owner.nickname != null ? picture.owner.nickname : null;
        pictureEntity.ownerName = picture.owner != null && picture.owner.name != null ? picture.owner.name : null;
        pictureEntity.ownerUrl = picture.owner != null && picture.owner.url != null ? picture.owner.url : null;
        pictureEntity.ownerPicture = picture.owner != null && picture.owner.picture != null ? picture.owner.picture : null;
        pictureEntity.licenseId = picture.license != null && picture.license.id != null ? picture.license.id : null;
        pictureEntity.licenseName = picture.license != null && picture.license.name != null ? picture.license.name : null;
        pictureEntity.licenseAttribution = picture.license != null && picture.license.attribution != null ? picture.license.attribution : null;
        pictureEntity.licenseUrl = picture.license != null && picture.license.url != null ? picture.license.url : null;
        pictureEntity.liked = picture.liked;

        // Bit 1: include contents, bit 2: include sources
        if ((include & 1) != 0) {
            pictureEntity.contents = toContentEntities(picture.content);
        }

        // With include = 3 both lists are built, and with include = 2 only sources is built.
        // Neither field is assigned when its bit is clear.
        if ((include & 2) != 0) {
            pictureEntity.sources = toSourceEntities(picture.sources);
        }

        return pictureEntity;
    }

    /**
     * A null input list gives null, not an empty list. The input order is kept, and entries with a
     * null provider are skipped.
     */
    private static List<ContentEntity> toContentEntities(List<Picture.Content> contents) {
        if (contents == null) {
            return null;
        }
        List<ContentEntity> contentEntityList = new ArrayList<>();
        int size = contents.size();
        for (int i = 0; i < size; i++) {
            Picture.Content content = contents.get(i);
            if (content.provider == null) {
                continue;
            }
            // There is no default case, so a provider missing from these cases adds nothing to the
            // result. Each case builds the provider-specific entity from the matching data field
            // and wraps it with the content's _id, provider and provider_id.
            switch (content.provider) {
                case WIKIPEDIA:
                    WikipediaEntity wikipediaEntity = toWikipediaEntity(content.data.wikipedia);
                    ContentEntity wikipediaContentEntity = new ContentEntity(content._id, content.provider);
                    wikipediaContentEntity.providerId = content.provider_id;
                    wikipediaContentEntity.wikipediaEntity = wikipediaEntity;
                    contentEntityList.add(wikipediaContentEntity);
                    break;
                case THE_MOVIE_DB:
                    TheMovieDbEntity theMovieDbEntity = toTheMovieDbEntity(content.data.themoviedb);
                    ContentEntity tmdbContentEntity = new ContentEntity(content._id, content.provider);
                    tmdbContentEntity.providerId = content.provider_id;
                    tmdbContentEntity.theMovieDbEntity = theMovieDbEntity;
                    contentEntityList.add(tmdbContentEntity);
                    break;
                case REDDIT:
                    RedditEntity redditEntity = toRedditEntity(content.data.reddit);
                    ContentEntity redditContentEntity = new ContentEntity(content._id, content.provider);
                    redditContentEntity.providerId = content.provider_id;
                    redditContentEntity.redditEntity = redditEntity;
                    contentEntityList.add(redditContentEntity);
                    break;
                case FACEBOOK:
                    FacebookEntity facebookEntity = toFacebookEntity(content.data.facebook);
                    ContentEntity facebookContentEntity = new ContentEntity(content._id, content.provider);
                    facebookContentEntity.providerId = content.provider_id;
                    facebookContentEntity.facebookEntity = facebookEntity;
                    contentEntityList.add(facebookContentEntity);
                    break;
                case WEBSITE:
                    WebsiteEntity websiteEntity = toWebsiteEntity(content.data.website);
                    ContentEntity websiteContentEntity = new ContentEntity(content._id, content.provider);
                    websiteContentEntity.providerId = content.provider_id;
                    websiteContentEntity.websiteEntity = websiteEntity;
                    contentEntityList.add(websiteContentEntity);
                    break;
                case FACEBOOK_LINK_POST:
                    FacebookLinkPostEntity facebookLinkPostEntity = toFacebookLinkPostEntity(content.data.facebook_link_post);
                    ContentEntity facebookLinkPostContentEntity = new ContentEntity(content._id, content.provider);
                    facebookLinkPostContentEntity.providerId = content.provider_id;
                    facebookLinkPostContentEntity.facebookLinkPostEntity = facebookLinkPostEntity;
                    contentEntityList.add(facebookLinkPostContentEntity);
                    break;
            }
        }
        return contentEntityList;
    }

    /**
     * A plain field-by-field copy of the Reddit data into the entity. No null checks are made on
     * the fields.
     */
    public static RedditEntity toRedditEntity(Picture.Content.Data.Reddit reddit) {
        RedditEntity redditEntity = new RedditEntity();
        redditEntity.fullname = reddit.fullname;
        redditEntity.subreddit = reddit.subreddit;
        redditEntity.subredditId = reddit.subreddit_id;
        redditEntity.url = reddit.url;
        redditEntity.permalink = reddit.permalink;
        redditEntity.title = reddit.title;
        redditEntity.author = reddit.author;
        redditEntity.createdReddit = reddit.created_reddit;
        return redditEntity;
    }

    /**
     * Copies title, page id, language and URL unchanged.
     */
    public static WikipediaEntity toWikipediaEntity(Picture.Content.Data.Wikipedia wikipedia) {
        WikipediaEntity wikipediaEntity = new WikipediaEntity();
        wikipediaEntity.title = wikipedia.title;
        wikipediaEntity.pageId = wikipedia.page_id;
        wikipediaEntity.lang = wikipedia.lang;
        wikipediaEntity.url = wikipedia.url;
        return wikipediaEntity;
    }

    /**
     * release_date is stored as epoch milliseconds through Date.getTime. The directors, cast and
     * videos lists are built only when the source list is non-null; otherwise those fields are not
     * assigned.
     */
    public static TheMovieDbEntity toTheMovieDbEntity(Picture.Content.Data.TheMovieDb themoviedb) {
        TheMovieDbEntity theMovieDbEntity = new TheMovieDbEntity(themoviedb.title);
        theMovieDbEntity.imdbId = themoviedb.imdb_id;
        theMovieDbEntity.popularity = themoviedb.popularity;
        theMovieDbEntity.runtime = themoviedb.runtime;
        theMovieDbEntity.revenue = themoviedb.revenue;
        theMovieDbEntity.releaseDate = themoviedb.release_date.getTime();
        theMovieDbEntity.genres = themoviedb.genres;
        theMovieDbEntity.tagline = themoviedb.tagline;
        theMovieDbEntity.originalTitle = themoviedb.original_title;
        theMovieDbEntity.originalLanguage = themoviedb.original_language;
        theMovieDbEntity.overview = themoviedb.overview;
        theMovieDbEntity.voteCount = themoviedb.vote_count;
        theMovieDbEntity.voteAverage = themoviedb.vote_average;
        if (themoviedb.directors != null) {
            theMovieDbEntity.directors = new ArrayList<>();
            int size = themoviedb.directors.size();
            for (int i = 0; i < size; i++) {
                Picture.Content.Data.TheMovieDb.Director director = themoviedb.directors.get(i);
                TheMovieDbDirectorEntity directorEntity = new TheMovieDbDirectorEntity(director.name);
                directorEntity.profilePath = director.profile_path;
                directorEntity.providerId = director.provider_id;
                theMovieDbEntity.directors.add(directorEntity);
            }
        }
        if (themoviedb.cast != null) {
            theMovieDbEntity.cast = new ArrayList<>();
            int size = themoviedb.cast.size();
            for (int i = 0; i < size; i++) {
                Picture.Content.Data.TheMovieDb.Cast cast = themoviedb.cast.get(i);
                TheMovieDbCastEntity castEntity = new TheMovieDbCastEntity(cast.name);
                castEntity.profilePath = cast.profile_path;
                castEntity.rank = cast.rank;
                castEntity.name = cast.name;
                castEntity.providerId = cast.provider_id;
                castEntity.character = cast.character;
                theMovieDbEntity.cast.add(castEntity);
            }
        }
        if (themoviedb.videos != null) {
            theMovieDbEntity.videos = new ArrayList<>();
            int size = themoviedb.videos.size();
            for (int i = 0; i < size; i++) {
                Picture.Content.Data.TheMovieDb.Video video = themoviedb.videos.get(i);
                TheMovieDbVideoEntity videoEntity = new TheMovieDbVideoEntity(video.name, video.provider);
                videoEntity.kind = video.kind;
                videoEntity.size = video.size;
                videoEntity.key = video.key;
                theMovieDbEntity.videos.add(videoEntity);
            }
        }
        return theMovieDbEntity;
    }

    /**
     * Album and page fields are filled only when those sub-objects exist. Each location's
     * coordinates are copied only when hasLocation is true.
     */
    public static FacebookEntity toFacebookEntity(Picture.Content.Data.Facebook facebook) {
        FacebookEntity facebookEntity = new FacebookEntity();
        facebookEntity.name = facebook.name;
        facebookEntity.link = facebook.link;
        facebookEntity.created = facebook.created_facebook;
        facebookEntity.updated = facebook.updated_facebook;
        if (facebook.album != null) {
            facebookEntity.albumId = facebook.album.id;
            facebookEntity.albumName = facebook.album.name;
            facebookEntity.albumDescription = facebook.album.description;
            if (facebook.album.location != null && facebook.album.location.hasLocation()) {
                facebookEntity.albumLocationLatitude = facebook.album.location.getLatitude();
                facebookEntity.albumLocationLongitude = facebook.album.location.getLongitude();
            }
            facebookEntity.albumType = facebook.album.type;
            facebookEntity.albumPictureCount = facebook.album.picture_count;
            facebookEntity.albumLink = facebook.album.link;
            facebookEntity.albumCreated = facebook.album.created_facebook;
            facebookEntity.albumUpdated = facebook.album.updated_facebook;
        }
        if (facebook.page != null) {
            facebookEntity.pageId = facebook.page.id;
            facebookEntity.pageName = facebook.page.name;
            facebookEntity.pageAbout = facebook.page.about;
            facebookEntity.pageCategory = facebook.page.category;
            if (facebook.page.location != null && facebook.page.location.hasLocation()) {
                facebookEntity.pageLocationLatitude = facebook.page.location.getLatitude();
                facebookEntity.pageLocationLongitude = facebook.page.location.getLongitude();
            }
            facebookEntity.pageWebsite = facebook.page.website;
        }
        return facebookEntity;
    }

    /**
     * The optional article_links object is flattened into two fields, AMP and canonical, which
     * stay unset when it is absent.
     */
    public static WebsiteEntity toWebsiteEntity(Picture.Content.Data.Website website) {
        WebsiteEntity websiteEntity = new WebsiteEntity();
        websiteEntity.name = website.name;
        websiteEntity.title = website.title;
        websiteEntity.description = website.description;
        websiteEntity.author = website.author;
        websiteEntity.published = website.published;
        websiteEntity.video = website.video;
        websiteEntity.icon = website.icon;
        if (website.article_links != null) {
            websiteEntity.articleLinkAmpHtml = website.article_links.amp_html;
            websiteEntity.articleLinkCanonical = website.article_links.canonical;
        }
        return websiteEntity;
    }

    /**
     * Follows the same layout as toFacebookEntity, but with a post block instead of an album. Each
     * block is copied only when present.
     */
    public static FacebookLinkPostEntity toFacebookLinkPostEntity(Picture.Content.Data.FacebookLinkPost facebookLinkPost) {
        FacebookLinkPostEntity facebookLinkPostEntity = new FacebookLinkPostEntity();
        facebookLinkPostEntity.name = facebookLinkPost.name;
        facebookLinkPostEntity.link = facebookLinkPost.link;
        facebookLinkPostEntity.created = facebookLinkPost.created_facebook;
        facebookLinkPostEntity.updated = facebookLinkPost.updated_facebook;
        if (facebookLinkPost.post != null) {
            facebookLinkPostEntity.postId = facebookLinkPost.post.id;
            facebookLinkPostEntity.postDescription = facebookLinkPost.post.description;
            facebookLinkPostEntity.postMessage = facebookLinkPost.post.message;
        }
        if (facebookLinkPost.page != null) {
            facebookLinkPostEntity.pageId = facebookLinkPost.page.id;
            facebookLinkPostEntity.pageName = facebookLinkPost.page.name;
            facebookLinkPostEntity.pageAbout = facebookLinkPost.page.about;
            facebookLinkPostEntity.pageCategory = facebookLinkPost.page.category;
            if (facebookLinkPost.page.location != null && facebookLinkPost.page.location.hasLocation()) {
                facebookLinkPostEntity.pageLocationLatitude = facebookLinkPost.page.location.getLatitude();
                facebookLinkPostEntity.pageLocationLongitude = facebookLinkPost.page.location.getLongitude();
            }
            facebookLinkPostEntity.pageWebsite = facebookLinkPost.page.website;
        }
        return facebookLinkPostEntity;
    }

    /**
     * A null list gives null. Each Source becomes a SourceEntity holding its URL, width and
     * height, in the same order.
     */
    private static List<SourceEntity> toSourceEntities(List<Source> sources) {
        if (sources == null) {
            return null;
        }
        List<SourceEntity> sourceEntityList = new ArrayList<>();
        int size = sources.size();
        for (int i = 0; i < size; i++) {
            Source source = sources.get(i);
            SourceEntity sourceEntity = new SourceEntity(source.url);
            sourceEntity.width = source.width;
            sourceEntity.height = source.height;
            sourceEntityList.add(sourceEntity);
        }
        return sourceEntityList;
    }

    /**
     * Never returns null: a null activity list gives an empty list. Each activity's user fields
     * are copied into the from* fields.
     */
    public static List<DropEntity> toDropEntities(List<UserDropActivity> activities) {
        List<DropEntity> dropEntities = new ArrayList<>();
        if (activities != null) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                UserDropActivity activity = activities.get(i);
                DropEntity dropEntity = new DropEntity();
                dropEntity.fromId = activity.user._id;
                dropEntity.fromName = activity.user.name;
                dropEntity.fromMainProvider = activity.user.main_provider;
                dropEntity.fromProfilePicture = activity.user.profile_picture;
                dropEntity.message = activity.msg;
                dropEntity.created = activity.created;
                dropEntities.add(dropEntity);
            }
        }

        return dropEntities;
    }

    /**
     * Returns the first entity in list order whose provider equals the one given, or null when
     * none does or when provider is null. contentEntities itself must be non-null.
     */
    public static ContentEntity findContentByProvider(List<ContentEntity> contentEntities, Picture.Content.Provider provider) {
        if (provider == null) {
            return null;
        }

        int size = contentEntities.size();
        for (int i = 0; i < size; i++) {
            ContentEntity contentEntity = contentEntities.get(i);
            if (provider.equals(contentEntity.provider)) {
                return contentEntity;
            }
        }

        return null;
    }

    /**
     * Returns null both when there is no FACEBOOK_LINK_POST content and when that content has no
     * link-post entity.
     */
    public static FacebookLinkPostEntity findFacebookLinkPostEntity(List<ContentEntity> contentEntities) {
        ContentEntity facebookLinkPostContentEntity = findContentByProvider(contentEntities, Picture.Content.Provider.FACEBOOK_LINK_POST);
        return facebookLinkPostContentEntity != null ? facebookLinkPostContentEntity.facebookLinkPostEntity : null;
    }

    /**
     * Checks sqlite_master for any schema entry whose tbl_name matches. A null cursor is treated
     * the same as no match.
     */
    public static boolean hasTable(SQLiteDatabase db, String tbName) {
        boolean result = false;
        Cursor cursor = db.rawQuery(
                "select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[] { tbName });
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    result = true;
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" text and returns whole Unix seconds. Integer division truncates,
     * so 1 500 ms becomes 1. Text that does not parse gives 0.
     */
    public static long parseTimestamp(String timestamp) {
        long time;
        try {
            time = dateFormat.parse(timestamp).getTime() / 1000;
        } catch (ParseException e) {
            time = 0;
        }
        return time;
    }

    /**
     * Writes the same pattern used by parseTimestamp. Milliseconds are dropped, so formatting a
     * date and parsing the text back only round-trips to the second.
     */
    public static String formatTimestamp(Date date) {
        return dateFormat.format(date);
    }
}
