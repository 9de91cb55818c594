/*
 * Helpers for drop rows in the local SQLite database and the picture rows they point to. Drops are
 * found by picture row id to mark them seen or send dismiss messages, or by drop_id to delete one.
 * Deleting either switches the wallpaper when the linked picture is current or removes that
 * picture, and then deletes the drop. One fixed user id selects picture type 10 instead of 12 and
 * hides its drops that have no message.
 */
package io.zenrolin.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.gcm.Message;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.User;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.ShowtimeEntity;
import io.zenrolin.android.gcm.GcmUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

import java.util.ArrayList;
import java.util.List;

public class DropUtils {

    public static boolean hasKnownPictureFlag(PictureEntity pictureEntity) {
        // Checks the priority against both values getPictureType can return, 10 and 12.
        return EntityUtils.isPriorityPair(pictureEntity.priority, 10)
                || EntityUtils.isPriorityPair(pictureEntity.priority, 12);
    }

    public static int getPictureType(String teamId) {
        return isSpecialUserId(teamId) ? 10 : 12;
    }

    public static boolean isSpecialUserId(String teamId) {
        // Calling equals on the constant makes a null id simply false.
        return "563a3c25ef83be030049ef04".equals(teamId);
    }

    public static void markDropsSeen(Context context, long pictureId) {
        SQLiteDatabase db = ZenroLinApplication.getInstance(context).getWritableDb();
        List<DropEntity> dropEntities = DropEntity.findByPicturesId(db, pictureId);

        if (dropEntities == null || dropEntities.size() < 1) return;
        for (int i = 0, size = dropEntities.size(); i < size; i++) {
            DropEntity dropEntity = dropEntities.get(i);
            // Only unseen drops are updated, with one statement per row keyed by its _id.
            if (!dropEntity.seen) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("seen", 1);
                db.update("drops", contentValues, "_id = ? ",
                        new String[]{String.valueOf(dropEntity.id())});
            }
        }
    }

    public static void sendDismissUpstreamMessage(Context context, long pictureId) {
        // Requires both an account and a user with a non-empty _id; otherwise the method only logs
        // and returns.
        if (!AccountHelper.hasAccount(context)) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DropUtils", "[sendDismissUpstreamMessage] no account");
            }
            return;
        }
        User user = AccountHelper.getUser(context);
        if (user == null || TextUtils.isEmpty(user._id)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("DropUtils", "[sendDismissUpstreamMessage] invalid user object");
            }
            return;
        }
        SQLiteDatabase db = ZenroLinApplication.getInstance(context).getWritableDb();
        List<DropEntity> dropEntities = DropEntity.findByPicturesId(db, pictureId);
        if (dropEntities == null || dropEntities.size() < 1) return;
        Gson gson = new Gson();
        for (int i = 0, size = dropEntities.size(); i < size; i++) {
            DropEntity dropEntity = dropEntities.get(i);
            // Drops without a notification key are skipped, so one message goes out for each drop
            // that has a key.
            if (TextUtils.isEmpty(dropEntity.notificationKey)) continue;
            Message message = new Message(user._id, -1,
                    new Message.DropData(dropEntity.dropId), null);
            Bundle extras = new Bundle();
            // The message travels as JSON under the "zenrolin" extra key.
            extras.putString("zenrolin", gson.toJson(message));
            GcmUtils.sendUpstreamMessage(context, dropEntity.notificationKey,
                    dropEntity.dropId, extras);
        }
    }

    public static void deleteDropAndChangeWallpaperIfRequired(Context context,
                                                              String dropId) {
        SQLiteDatabase db = ZenroLinApplication.getInstance(context).getWritableDb();
        List<DropEntity> dropEntities = DropEntity.query(db, "drop_id = ? ",
                new String[]{dropId});
        if (dropEntities == null || dropEntities.size() < 1) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("DropUtils", "[deleteDropAndChangeWallpaperIfRequired] no " +
                        "drop entity/entities found for dropId %s", dropId);
            }
            return;
        } else if (dropEntities.size() > 1) {
            Logger.logError("DropUtils", new Exception(String.format("Should have 1 drop at max, " +
                    "but has %d drops with drop id %s", dropEntities.size(), dropId)));
        }
        DropEntity dropEntity = dropEntities.get(0);
        Cursor cursor = null;
        try {
            cursor = db.query("pictures", new String[]{
                            "picture_id", "current",
                            "session_id"}, "_id = ? ",
                    new String[]{String.valueOf(dropEntity.getPicturesId())},
                    null, null, null);
            // A null cursor returns early and leaves the drop row in place.
            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("DropUtils", "[deleteDropAndChangeWallpaperIfRequired] cursor=null");
                }
                return;
            }
            WallpaperController cache = ZenroLinApplication.getInstance(context).getBitmapCache();
            // moveToFirst here also positions the cursor that the else branch reads picture_id
            // from; if it fails, getCount is 0 and no cache entry is removed.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(
                    "current")) == 1) {
                // The current picture is kept: the wallpaper is switched, and the showtime found
                // by session_id is marked confirmed if it was not already.
                cache.changeToCurrentWallpaper(context);
                ShowtimeEntity showtimeEntity = ShowtimeEntity.findBySessionId(db,
                        cursor.getString(cursor.getColumnIndex("session_id")));
                if (showtimeEntity != null && !showtimeEntity.confirmed) {
                    showtimeEntity.confirmed = true;
                    showtimeEntity.save(db);
                }
            } else {
                // A picture that is not current is deleted by row id and removed from the cache by
                // picture_id, and the queued-drops notification is refreshed.
                EntityUtils.deleteById(db, "pictures", dropEntity.getPicturesId());
                if (cursor.getCount() > 0) {
                    cache.removePicture(cursor.getString(
                            cursor.getColumnIndex("picture_id")));
                }
                NotificationUtils.showOrCancelQueuedDropsNotification(context, db,
                        false, false, false);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached after either branch, so the drop row is deleted whether or not its picture was
        // kept.
        EntityUtils.deleteById(db, "drops", dropEntity.id());
    }

    public static List<DropEntity> filterVisibleDrops(List<DropEntity> source) {
        // Returns null, not an empty list, for null or empty input; otherwise it returns a new
        // list in the same order.
        List<DropEntity> dropEntities = null;
        if (source != null && source.size() >= 1) {
            dropEntities = new ArrayList<>();
            for (int i = 0, size = source.size(); i < size; i++) {
                DropEntity dropEntity = source.get(i);
                // Drops from the fixed id are hidden only when their message is empty.
                if ("563a3c25ef83be030049ef04".equals(dropEntity.fromId)
                        && TextUtils.isEmpty(dropEntity.message)) continue;
                dropEntities.add(dropEntity);
            }
        }
        return dropEntities;
    }
}
