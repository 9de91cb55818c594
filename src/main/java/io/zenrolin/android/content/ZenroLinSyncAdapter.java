/*
 * Runs the app's background sync. After checking that an account with a non-empty auth token
 * exists, it re-downloads missing cached bitmaps for stored pictures, tops up the pictures table
 * from the API, then uploads queued user feedback, confirmed showtimes and reports. Local rows are
 * deleted once sent or rejected with a 4xx status. Each step re-checks the account on its own and
 * runs in this fixed order on the sync thread. The wallpaperChangePending flag is shared with
 * WallpaperChangeReceiver: the receiver sets it, and a successful insert, or a re-download when
 * every non-current bitmap was missing, sends one ACTION_CHANGE_WALLPAPER local broadcast and
 * clears it.
 */
package io.zenrolin.android.content;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.NextPicture;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.Report;
import io.zenrolin.android.api.Showtime;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserFeedback;
import io.zenrolin.android.content.model.SourceEntity;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ZenroLinSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Built with this adapter so the receiver can write wallpaperChangePending directly; the same
     * instance is registered in the constructor and is the one passed when unregistering.
     */
    private BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver(this);
    /**
     * Volatile because the receiver writes it on the thread that delivers local broadcasts, while
     * the sync methods read and clear it on the sync thread. It stays true across syncs until a
     * broadcast is actually sent.
     */
    volatile boolean wallpaperChangePending = false;

    /**
     * The receiver is registered for the adapter's lifetime; cancelling a single sync keeps it
     * registered.
     */
    public ZenroLinSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);

        registerWallpaperReceiver();
    }

    /**
     * Delegates with allowParallelSyncs set to false, so this path also registers the receiver
     * once.
     */
    public ZenroLinSyncAdapter(Context context, boolean autoInitialize) {
        this(context, autoInitialize, false);
    }

    private void registerWallpaperReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.zenrolin.android.ACTION_BROADCAST_WALLPAPER_CHANGE");
        // Local broadcasts stay inside this process; the filter uses the same action string that
        // WallpaperChangeReceiver checks before setting the flag.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wallpaperChangeReceiver, filter);
    }

    private void unregisterWallpaperReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[onPerformSync] account=%s, extras=%s, authority=%s, syncResult=%s", account, extras,
                    authority, syncResult);
        }

        // Stops before any API service is built when no account exists. Each step below repeats
        // this check, so removing the account during a sync stops the remaining steps.
        if (!AccountHelper.hasAccount(getContext())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncAdapter", "[onPerformSync] no account");
            }
            return;
        }

        String apiKey = AccountHelper.getAuthToken(getContext());
        // A null or empty token ends the sync with nothing sent, because TextUtils.isEmpty treats
        // both alike.
        if (TextUtils.isEmpty(apiKey)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncAdapter", "[onPerformSync] provided account %s has no token associated with it", account);
            }
            return;
        }

        // One API service and one writable database are created per sync and shared by every step
        // below.
        ZenroLinApi service = ZenroLinApiUtils.getZenroLinService(getContext(), apiKey);
        SQLiteDatabase writableDb = ZenroLinApplication.getInstance(getContext())
                .getWritableDb();

        // sync current pictures
        reDownloadMissingPictures(writableDb);

        // sync new pictures
        syncPictures(writableDb, service);

        // sync user feedback
        syncUserFeedbacks(writableDb, service);

        // sync showtimes
        syncShowtimes(writableDb, service);

        // sync reports
        syncReports(writableDb, service);
    }

    @Override
    public void onSyncCanceled() {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[onSyncCanceled]");
        }

        super.onSyncCanceled();
    }

    /**
     * Goes through pictures that are not displayed as wallpapers (wallpapers have their 'current'
     * column set to '1') and ensures that cached bitmaps for them still exist.
     *
     * @param db writable SQLiteDatabase
     */
    private void reDownloadMissingPictures(SQLiteDatabase db) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[reDownloadMissingPictures]");
        }

        if (!AccountHelper.hasAccount(getContext())) {
            return;
        }

        // Collects the _id values of rows to delete after the cursor is closed: rows whose
        // provider could not be parsed, and rows whose download reported the picture as
        // unavailable.
        List<Long> missingPictures = new ArrayList<Long>();
        Cursor cursor = null;

        try {
            // Only non-current rows are read, so the picture shown as wallpaper is never
            // re-downloaded or deleted here.
            cursor = db.query(
                    "pictures",
                    new String[]{
                            "_id",
                            "picture_id",
                            "provider"
                    },
                    "current = ? ",
                    new String[]{
                            "0" // current = 0
                    },
                    null,
                    null,
                    null);

            // Returning here skips the deletion below, but the list is still empty at this point.
            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncAdapter", "[reDownloadMissingPictures] countCursor is null");
                }
                return;
            }

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.debug("SyncAdapter", "[reDownloadMissingPictures] found %d pictures in " +
                        "pictures table", cursor.getCount());
            }

            WallpaperController controller = ZenroLinApplication.getInstance(getContext())
                    .getBitmapCache();

            int missingBitmaps = 0;
            boolean needsWallpaperChangeBroadcast = false;
            // First pass only counts missing bitmaps. With no rows, moveToFirst fails and the
            // broadcast flag stays false.
            if (cursor.moveToFirst()) {
                do {
                    String pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));
                    if (!controller.hasPicture(pictureId)) {
                        missingBitmaps++;
                    }
                } while (cursor.moveToNext());

                // True only when every non-current picture lacks a bitmap. For example, 4 rows
                // with 4 missing gives true, while 4 rows with 3 missing gives false.
                needsWallpaperChangeBroadcast = (missingBitmaps == cursor.getCount());
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.debug("SyncAdapter", "[reDownloadMissingPictures] found %d missing bitmaps, " +
                            "needsWallpaperChangeBroadcast=%b", missingBitmaps, needsWallpaperChangeBroadcast);
                }
            }

            // Second pass rewinds the same cursor and downloads each bitmap that is still missing.
            if (cursor.moveToFirst()) {
                do {
                    // Checked per row so that removing the account mid-loop stops further
                    // downloads; this return also skips deleting any ids collected so far.
                    if (!AccountHelper.hasAccount(getContext())) {
                        return;
                    }

                    long pictureDbId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));

                    // Checked again because the first pass only counted; pictures already cached
                    // need no work.
                    if (controller.hasPicture(pictureId)) {
                        continue;
                    }

                    if (Logger.isLoggableLevel(Log.INFO)) {
                        Logger.debug("SyncAdapter", "[reDownloadMissingPictures] re-downloading bitmap" +
                                " for pictureId=%s", pictureId);
                    }

                    String provider = cursor.getString(cursor.getColumnIndex("provider"));
                    Provider p = Provider.valueOf(provider);
                    if (p == null) {
                        // couldn't parse provider, delete this picture from database it's useless
                        missingPictures.add(pictureDbId);
                        continue;
                    }

                    // Source rows are looked up by the picture's database _id and handed to the
                    // download.
                    List<SourceEntity> sources = SourceEntity.findByPicturesId(db, pictureDbId);

                    try {
                        boolean downloadSuccessful = SyncUtils.downloadImageAndCache(getContext(), pictureId, sources);

                        if (Logger.isLoggableLevel(Log.INFO)) {
                            Logger.debug("SyncAdapter", "[reDownloadMissingPictures] result for picture %s: %b"
                                    , pictureId, downloadSuccessful);
                        }

                        // All three conditions must hold. If the receiver has not flagged a
                        // change, no broadcast goes out even when every bitmap was missing.
                        if (downloadSuccessful && needsWallpaperChangeBroadcast && wallpaperChangePending) {
                            Intent intent = new Intent("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            // Clearing both flags after the first successful download keeps later
                            // downloads in this loop, and later inserts in this sync, from
                            // broadcasting again.
                            wallpaperChangePending = needsWallpaperChangeBroadcast = false;
                        }
                    } catch (SyncUtils.PictureNotAvailableException e) {
                        // An unavailable picture is queued for deletion rather than retried on the
                        // next sync.
                        missingPictures.add(pictureDbId);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Runs after finally has closed the cursor. The boxed list is copied into a long[] because
        // deleteByIds takes a primitive array.
        if (missingPictures != null && missingPictures.size() > 0) {
            long[] ids = new long[missingPictures.size()];
            for (int i = 0, size = ids.length; i < size; i++) {
                ids[i] = missingPictures.get(i);
            }

            EntityUtils.deleteByIds(db, "pictures", ids);
        }
    }

    private void syncPictures(SQLiteDatabase db, ZenroLinApi api) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[syncPictures]");
        }

        if (!AccountHelper.hasAccount(getContext())) {
            return;
        }

        // Counts non-current pictures with priority 4 or 5; this pool is topped up with priority-4
        // requests.
        int priorityDefaultCount = EntityUtils.countRows(db, "pictures", "current = ? AND (priority = ? OR priority = ?)",
                new String[]{
                        "0", String.valueOf(4), String.valueOf(5)
                });
        // Same count for priorities 2 and 3; this pool is topped up with priority-2 requests.
        int priorityUnspecificCount = EntityUtils.countRows(db, "pictures", "current = ? AND (priority = ? OR priority = ?)",
                new String[]{
                        "0", String.valueOf(2), String.valueOf(3)
                });

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[syncPictures] defaultPictureCount=%d", priorityDefaultCount);
            Logger.debug("SyncAdapter", "[syncPictures] unspecificPictureCount=%d", priorityUnspecificCount);
        }

        Geocoder geocoder = new Geocoder(getContext());
        String[] providers = ZenroLinApplication.getInstance(getContext()).getPictureProviderValues();

        // The counter rises before each attempt, so the loop makes exactly 10 minus the count
        // attempts unless it breaks, whether or not a picture gets inserted. For example, with 7
        // stored it calls syncPicture 3 times. Any RuntimeException, including the ones
        // syncPicture throws for a 503 or an outdated app, ends the loop.
        while (priorityDefaultCount < 10) {
            priorityDefaultCount++;
            try {
                syncPicture(db, api, providers, geocoder, 4);
            } catch (RuntimeException e) {
                Logger.logError("SyncAdapter", e);
                break;
            }
        }

        // Same top-up, to 5, for priorities 2 and 3. It still runs after the first loop broke, so
        // a 503 there can be followed by one more request here.
        while (priorityUnspecificCount < 5) {
            priorityUnspecificCount++;
            try {
                syncPicture(db, api, providers, geocoder, 2);
            } catch (RuntimeException e) {
                Logger.logError("SyncAdapter", e);
                break;
            }
        }

        // Notification id 1 is cancelled once both loops end, whether or not they broke early.
        NotificationUtils.cancelNotification(getContext(), 1);
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    private void syncPicture(SQLiteDatabase db, ZenroLinApi api, String[] providers, Geocoder geocoder, int priority) {
        if (!AccountHelper.hasAccount(getContext())) {
            return;
        }

        try {
            // The nsfw value comes from isPriorityPair(priority, 4) and fills both flags of the
            // request context.
            boolean nsfw = EntityUtils.isPriorityPair(priority, 4);
            NextPicture.Response response = api.nextPicture(providers, new NextPicture.Request(new NextPicture.Request.Context(nsfw, nsfw)));
            Picture picture = response.picture;

            // A picture with a missing or empty provider is dropped without inserting, but the
            // caller's loop has already counted the attempt.
            if (picture.provider == null || TextUtils.isEmpty(picture.provider.toString())) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncAdapter", "[syncPicture] Received unknown picture provider: %s", picture.provider);
                }

                return;
            }

            // If any content entry lacks a provider, the whole picture is dropped. Otherwise
            // content is rebuilt into a new ArrayList holding the same entries in the same order.
            if (picture.content != null && picture.content.size() > 0) {
                ArrayList<Picture.Content> contents = new ArrayList<Picture.Content>();
                for (Picture.Content content : picture.content) {
                    if (content.provider == null || TextUtils.isEmpty(content.provider.toString())) {
                        Logger.logError("SyncAdapter", new Exception("Received unknown picture content " +
                                "provider, provider=" + content.provider));
                        return;
                    }
                    contents.add(content);
                }
                picture.content = contents;
            }

            try {
                // The broadcast goes out only if this insert reports a row as inserted and the
                // receiver flagged a change. Clearing the flag means later inserts in this sync
                // send nothing more.
                if (SyncUtils.insertPictureIntoDatabase(getContext(), db, true, geocoder,
                        picture, response.sessionId, priority).inserted && wallpaperChangePending) {
                    Intent intent = new Intent("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    wallpaperChangePending = false;
                }

                // Skipped when the picture is not available, because that exception jumps past
                // this line.
                NotificationUtils.cancelNotification(getContext(), 1);
            } catch (SyncUtils.PictureNotAvailableException e) {
                // skip this picture
            }
        } catch (RetrofitError e) {
            // Cancelled first on every API error, before any error notification is shown.
            NotificationUtils.cancelNotification(getContext(), 1);

            // A 503, or a 401 carrying API error 999, is rethrown as RuntimeException to stop
            // syncPictures' loops. Other Retrofit errors are only logged, so the loop goes on to
            // its next attempt.
            if (ZenroLinApiUtils.isHttpErrorCode(e, 503)) {
                NotificationUtils.showServiceUnavailableNotification(getContext());
                throw new RuntimeException("Service not available");
            }

            if (ZenroLinApiUtils.isHttpErrorCode(e, 401)
                    && ZenroLinApiUtils.hasApiErrorCode(e, 999)) {
                NotificationUtils.showOutdatedAppVersionNotification(getContext());
                throw new RuntimeException("Not authorized - received invalid api key");
            }

            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncAdapter", "[syncPicture] error downloading wallpaper with priority " +
                        "%d error: %s", priority, e);
            }
        }
    }

    private void syncUserFeedbacks(SQLiteDatabase db, ZenroLinApi api) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[syncUserFeedbacks]");
        }

        if (!AccountHelper.hasAccount(getContext())) {
            return;
        }

        List<UserFeedback.Request.UserFeedbackItem> items = new ArrayList<UserFeedback.Request.UserFeedbackItem>();
        Cursor cursor = null;
        long[] ids;

        try {
            cursor = db.query(
                    "user_feedbacks",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncAdapter", "[syncUserFeedbacks] cursor is null");
                }
                return;
            }

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.debug("SyncAdapter", "[syncUserFeedbacks] needs to sync %d feedback items", cursor.getCount());
            }

            // An empty table returns before any request. ids is only assigned past this point, and
            // the code after finally is reached only then.
            if (cursor.getCount() < 1) {
                return;
            }

            // Every feedback row goes into one request. Each row's _id is stored at its cursor
            // position, 0 to count-1, so the same array can delete the whole batch.
            ids = new long[cursor.getCount()];
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));
                String feedbackType = cursor.getString(cursor.getColumnIndex("kind"));

                ids[cursor.getPosition()] = id;
                items.add(new UserFeedback.Request.UserFeedbackItem(pictureId, feedbackType));
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        UserFeedback.Request request = new UserFeedback.Request(items);

        try {
            // On success, every row that was sent is deleted.
            api.addUserFeedback(request);
            // user feedback added, delete feedback items from db
            EntityUtils.deleteByIds(db, "user_feedbacks", ids);
        } catch (RetrofitError e) {
            // A 4xx status means the server rejected the batch, so all rows are dropped and the
            // error is logged. A missing response, as on a network failure, or any other status
            // keeps the rows for the next sync.
            if (e != null && e.getResponse() != null &&
                    e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500) {
                // client error, drop the items
                EntityUtils.deleteByIds(db, "user_feedbacks", ids);
                Logger.logError("SyncAdapter", new Exception(String.format("API returned %d while sending user feedback %s",
                        e.getResponse().getStatus(), request)));
            }
        }
    }

    private void syncShowtimes(SQLiteDatabase db, ZenroLinApi api) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[syncShowtimes]");
        }

        if (!AccountHelper.hasAccount(getContext())) {
            return;
        }

        Cursor cursor = null;

        try {
            // Only showtimes with confirmed set to 1 are sent.
            cursor = db.query(
                    "showtimes",
                    null,
                    "confirmed = ? ",
                    new String[]{
                            "1"
                    },
                    null,
                    null,
                    null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncAdapter", "[syncShowtimes] cursor is null");
                }
                return;
            }

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.debug("SyncAdapter", "[syncShowtimes] needs to sync %d showtime items", cursor.getCount());
            }

            if (cursor.getCount() < 1) {
                return;
            }

            // Unlike feedback, each showtime is posted on its own. Only rows that were sent, or
            // rejected with a 4xx status, get their _id written at their cursor position. For
            // example, with 3 rows where the second gets a 500, ids holds the first and third _id
            // and the middle slot stays 0.
            long[] ids = new long[cursor.getCount()];
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));
                int showtime = cursor.getInt(cursor.getColumnIndex("showtime"));
                String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));

                Showtime.Request request = new Showtime.Request(pictureId, showtime, sessionId);

                try {
                    api.addShowtime(request);

                    // showtime added, delete showtime from db
                    ids[cursor.getPosition()] = id;
                } catch (RetrofitError e) {
                    if (e != null && e.getResponse() != null &&
                            e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500) {
                        // client error, drop the showtime
                        ids[cursor.getPosition()] = id;
                        Logger.logError("SyncAdapter", new Exception(String.format("API returned %d while sending showtime %s",
                                e.getResponse().getStatus(), request)));
                    }
                }
            }

            // Runs inside the try, before the cursor is closed.
            EntityUtils.deleteByIds(db, "showtimes", ids);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void syncReports(SQLiteDatabase db, ZenroLinApi api) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.debug("SyncAdapter", "[syncReports]");
        }

        // Checked before the account, so a database without a reports table skips this step
        // entirely.
        if (!EntityUtils.hasTable(db, "reports")) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SyncAdapter", "[syncReports] table %s does not exist", "reports");
            }
            return;
        }

        if (!AccountHelper.hasAccount(getContext())) {
            return;
        }

        Cursor cursor = null;
        long[] ids;

        try {
            cursor = db.query(
                    "reports",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("SyncAdapter", "[syncReports] cursor is null");
                }
                return;
            }

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.debug("SyncAdapter", "[syncReports] needs to sync %d report items", cursor.getCount());
            }

            if (cursor.getCount() < 1) {
                return;
            }

            // Uses the same per-row scheme as showtimes: each report is posted alone, and only
            // sent or 4xx-rejected rows have their _id recorded at their cursor position.
            ids = new long[cursor.getCount()];
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String reportType = cursor.getString(cursor.getColumnIndex("kind"));
                String pictureId = cursor.getString(cursor.getColumnIndex("picture_id"));
                String contentId = cursor.getString(cursor.getColumnIndex("content_id"));
                String reason = cursor.getString(cursor.getColumnIndex("reason"));

                Report.Request request = new Report.Request(reportType, pictureId, contentId, reason);

                try {
                    api.addReport(request);

                    // report has been sent, delete
                    ids[cursor.getPosition()] = id;
                } catch (RetrofitError e) {
                    if (e != null && e.getResponse() != null &&
                            e.getResponse().getStatus() >= 400 && e.getResponse().getStatus() < 500) {
                        // client error, drop the report
                        ids[cursor.getPosition()] = id;
                        Logger.logError("SyncAdapter", new Exception(String.format("API returned %d while sending report %s",
                                e.getResponse().getStatus(), request)));
                    }
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Unlike showtimes, deletion here runs after the cursor is closed. ids is always assigned
        // when this line is reached, because the earlier branches return.
        EntityUtils.deleteByIds(db, "reports", ids);
    }
}
