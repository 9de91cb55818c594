/*
 * Processes one pushed drop, named by a drop ID in the intent along with a user ID, an optional
 * notification key and optional options. It rejects drops already stored and then fetches the drop
 * and a picture session from the API. Drops from special senders are throttled. It then inserts or
 * updates the picture row and saves a DropEntity. Finally it compares priorities and either
 * notifies about the current picture, shows the queued-drops notification, or downloads the
 * picture. API failures other than 400 or 404 produce retry data whose intent targets
 * GetDropBroadcastReceiver, and onIntentFinished hands each finished intent to
 * GetDropBroadcastReceiver.completeWakefulIntent.
 */
package io.zenrolin.android.gcm;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Drop;
import io.zenrolin.android.api.RequestSession;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.gcm.Message;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DropUtils;
import io.zenrolin.android.util.InsertResult;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.RequestConstants;
import io.zenrolin.android.util.SyncUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

/**
 * handleIntent returns null on every path except the two API failures that return
 * createRetryData(intent, null, 10).
 */
public class GetDropIntentService extends BackOffIntentService {

    private static final String TAG = GetDropIntentService.class.getSimpleName();

    /**
     * Passes TAG, the simple class name, to the base service constructor.
     */
    public GetDropIntentService() {
        super(TAG);
    }

    @Override
    protected Bundle handleIntent(final Intent intent) {

        // Checking for the required intent data and quit when necessary

        String notificationId = intent.getStringExtra("io.zenrolin.android.extra.notification_key"); // Optional

        String userId;
        // A user ID extra that is missing or empty ends handling before any database or network
        // work.
        if (!intent.hasExtra("io.zenrolin.android.extra.user_id")) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info(TAG, "[handleIntent] EXTRA_USER_ID is missing");
            }
            return null;
        } else {
            userId = intent.getStringExtra("io.zenrolin.android.extra.user_id");
            if (TextUtils.isEmpty(userId)) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[handleIntent] empty EXTRA_USER_ID");
                }
                return null;
            }
        }

        String dropId;
        // The drop ID has the same rule as the user ID. It is also the key used for the duplicate
        // check and is stored in the DropEntity.
        if (!intent.hasExtra("io.zenrolin.android.extra.drop_id")) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info(TAG, "[handleIntent] EXTRA_DROP_ID is missing");
            }
            return null;
        } else {
            dropId = intent.getStringExtra("io.zenrolin.android.extra.drop_id");
            if (TextUtils.isEmpty(dropId)) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[handleIntent] empty EXTRA_DROP_ID");
                }
                return null;
            }
        }

        // This one writable database serves the duplicate check, the picture lookup and update or
        // insert, the drop save and the priority checks.
        final SQLiteDatabase db = ZenroLinApplication.getInstance(this).getWritableDb();

        // Make sure we do not insert a dropId twice that we already inserted.
        int cnt = EntityUtils.countRows(db, "drops", "drop_id = ? ", new String[] {dropId});
        // Any existing drops row with this drop_id ends handling, so a second intent for the same
        // drop ID never creates a second DropEntity or notification.
        if (cnt > 0) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[handleIntent] %d entity/entities exists/existing for dropId %s", cnt, dropId);
            }
            return null;
        }

        // Getting the options, if there are any
        Message.Options options = null;
        // options stays null when the extra is absent. Later code then keeps the DropEntity
        // defaults and treats vibration, sound and lighting as enabled.
        if (intent.hasExtra("io.zenrolin.android.extra.options")) {
            options = intent.getParcelableExtra("io.zenrolin.android.extra.options");
        }

        // Quit when no user is logged in
        if(!AccountHelper.hasAccount(getApplicationContext())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[handleIntent] no account");
            }
            return null;
        }

        // Getting the drop data
        ZenroLinApi zenrolinService = ZenroLinApiUtils.getZenroLinService(this, AccountHelper.getAuthToken(getApplicationContext()));
        Drop.GetDrop.Response dropResponse = null;
        try {
            dropResponse = zenrolinService.getDrop(dropId);
        } catch (RetrofitError e) {
            // A 404 or 400 response abandons the drop for good. Any other status, or a
            // RetrofitError without an HTTP response such as a network failure, falls through to
            // the retry below.
            if (e != null && e.getResponse() != null) {
                int status = e.getResponse().getStatus();
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[handleIntent] retrieved error status %d for call GET /drops/{id}", status);
                }
                switch (status) {
                    case 404:
                    case 400:
                        return null;
                }
            }

            // retry in (if) any other case
            return createRetryData(intent, null, 10);
        }

        // check subscription time diff
        if (DropUtils.isSpecialUserId(dropResponse.from._id)) {
            PreferenceStore preferenceStore = new PreferenceStore(this);
            // The default of 0 means that before any accepted special drop, the elapsed time
            // equals the current epoch millis, so the first such drop always passes.
            long lastSubscriptionDropReceived = preferenceStore.getLong(getString(R.string.preferences_keys_subscription_drop_last_received), 0L);
            long sinceLastSubscriptionDropReceived = System.currentTimeMillis() - lastSubscriptionDropReceived;

            long minTimeBetweenSubscriptionDrops = 0;
            String recurringWallpaperChangesIntervalInSecondsOrDisabled = preferenceStore.getString(getString(R.string.preferences_keys_wallpaper_recurring_wallpaper_changes), getString(R.string.preferences_wallpaper_recurring_wallpaper_changes_value_disabled));
            // The disabled value gives a fixed one-hour gap of 3,600,000 ms. Any other value is
            // read as seconds, so "900" gives 900,000 ms.
            if (getString(R.string.preferences_wallpaper_recurring_wallpaper_changes_value_disabled).equals(recurringWallpaperChangesIntervalInSecondsOrDisabled)) {
                minTimeBetweenSubscriptionDrops = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);
            } else {
                try {
                    int i = Integer.parseInt(recurringWallpaperChangesIntervalInSecondsOrDisabled);
                    minTimeBetweenSubscriptionDrops = TimeUnit.MILLISECONDS.convert(i, TimeUnit.SECONDS);
                }catch (NumberFormatException e) {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn(TAG, "[handleIntent] unable to cast recurringWallpaperChangesIntervalInSecondsOrDisabled to long, recurringWallpaperChangesIntervalInSecondsOrDisabled=%s", recurringWallpaperChangesIntervalInSecondsOrDisabled);
                    }
                    return null;
                }
            }

            // Only elapsed time strictly below the interval is dismissed. The timestamp is written
            // only for accepted drops, so dismissed ones do not push the window forward. It is
            // written once the session request succeeds, so a retried drop is not dismissed by
            // its own earlier attempt.
            if (sinceLastSubscriptionDropReceived < minTimeBetweenSubscriptionDrops) {
                // For example, with an interval of 900,000 ms, a drop 600,000 ms after the last
                // accepted one is dismissed, while one at exactly 900,000 ms passes.
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[handleIntent] dismiss drop: sinceLastSubscriptionDropReceived=%d, minTimeBetweenSubscriptionDrops=%d", sinceLastSubscriptionDropReceived, minTimeBetweenSubscriptionDrops);
                }
                return null;
            }
        }

        // Requesting the session
        RequestSession.Response sessionResponse = null;
        retrofit.mime.TypedOutput udid = RequestConstants.defaultSource;
        try {
            // The session is requested for the drop's picture ID. Its response supplies the
            // picture object and session ID that the picture lookup and insert use.
            sessionResponse = zenrolinService.requestSession(dropResponse.getPictureId(), udid);
        } catch (RetrofitError e) {
            // This uses the same error policy as the drop fetch: 404 or 400 gives up, and
            // everything else returns retry data.
            if (e != null && e.getResponse() != null) {
                int status = e.getResponse().getStatus();
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[handleIntent] retrieved error status %d for call POST /pictures/{id}/sessions", status);
                }
                switch (status) {
                    case 404:
                    case 400:
                        return null;
                }
            }

            // retry in (if) any other case
            return createRetryData(intent, null, 10);
        }

        if (DropUtils.isSpecialUserId(dropResponse.from._id)) {
            new PreferenceStore(this).putLong(getString(R.string.preferences_keys_subscription_drop_last_received), System.currentTimeMillis());
        }

        long insertedPictureId;

        // Compute the priority
        int pictureType = DropUtils.getPictureType(dropResponse.from._id);

        // Retrieving a potential existing picture entity
        Cursor cursor = null;
        try {
            String[] projection = new String[] {"_id"};
            String selection = "picture_id = ? ";
            String[] selectionArgs = new String[] {sessionResponse.picture._id};
            // The lookup uses the API picture ID, not the local row ID, to decide between updating
            // an existing row and inserting a new one.
            cursor = db.query("pictures", projection, selection, selectionArgs, null, null, null);

            // A null cursor ends handling before the drop is saved.
            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn(TAG, "[handleIntent] cursor is null");
                }

                return null;
            }

            // When the picture already exists, its local _id is reused. Only priority and
            // created_at change, becoming this drop's type and the current time.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_id");
                insertedPictureId = cursor.getLong(columnIndex);

                // Update priority and creation date
                ContentValues contentValues = new ContentValues();
                contentValues.put("priority", pictureType);
                contentValues.put("created_at", EntityUtils.formatTimestamp(new Date()));
                selection = "_id = ? ";
                selectionArgs = new String[] {String.valueOf(insertedPictureId)};
                int numRows = db.update("pictures", contentValues, selection, selectionArgs);

                // A row count other than 1 is only logged, and processing continues with the
                // reused row ID.
                if (numRows != 1) {
                    Logger.logError(TAG, new Exception("Expected to update priority & created_at of only a single entry, but " + numRows + " entries have been updated instead"));
                }
            } else {
                // Insert the picture as it does not exist yet
                InsertResult pictureInsertResult;
                try {
                    // The picture is inserted with this drop's session ID and type as priority.
                    // The returned InsertResult supplies the new row ID.
                    pictureInsertResult = SyncUtils.insertPictureIntoDatabase(this, db, true, new Geocoder(this), sessionResponse.picture, sessionResponse.sessionid, pictureType);
                    if (Logger.isLoggableLevel(Log.INFO)) {
                        Logger.info(TAG, "[handleIntent] pictureInsertResult=%s", pictureInsertResult);
                    }

                    // A failed insert or a PictureNotAvailableException ends handling without a
                    // retry, so no DropEntity is saved for this drop.
                    if (!pictureInsertResult.inserted) {
                        if (Logger.isLoggableLevel(Log.INFO)) {
                            Logger.info(TAG, "[handleIntent] unable to insert picture into db");
                        }
                        return null;
                    }
                } catch (SyncUtils.PictureNotAvailableException e) {
                    Logger.logError(TAG, e);
                    return null;
                }

                insertedPictureId = pictureInsertResult.rowId;
            }
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // inside the try.
            if(cursor!=null&&!cursor.isClosed()) {
                cursor.close();
            }
        }

        // writing to database
        DropEntity drop = new DropEntity(insertedPictureId, dropId, dropResponse.from._id, dropResponse.created);

        // The notification key is optional
        if (!TextUtils.isEmpty(notificationId)) {
            // An empty or absent key leaves the DropEntity's notificationKey at its default.
            drop.notificationKey = notificationId;
        }

        drop.fromName = dropResponse.from.name;
        drop.fromMainProvider = dropResponse.from.main_provider;
        drop.fromProfilePicture = dropResponse.from.profile_picture;
        drop.message = dropResponse.message;
        // Without options, the four notification flags and the title and text keep the DropEntity
        // defaults. Title and text also need options.notification to be present.
        if (options != null) {
            drop.hasNotification = options.has_notification;
            drop.hasVibration = options.has_vibration;
            drop.hasSound = options.has_sound;
            drop.hasNotificationLighting = options.has_notification_lighting;
            if (options.notification != null) {
                drop.notificationTitle = options.notification.title;
                drop.notificationText = options.notification.text;
            }
        }
        try {
            // If the save fails, handling stops, but the picture row inserted or updated above
            // stays in the database.
            drop.save(db);
        } catch (SQLException e) {
            Logger.logError(TAG, e);
            return null;
        }

        // Check if the newly inserted picture is already the current picture
        if (EntityUtils.isCurrentPictureById(db, insertedPictureId)) {
            // If this picture is already the current one, its notification is shown directly, with
            // no priority comparison or download.
            showPictureNotification(db, insertedPictureId);
        } else {
            int currentPicturePriority = EntityUtils.getCurrentPicturePriority(db);
            // For example, a current priority of 2 with a pictureType of 1 queues the drop and
            // shows the queued-drops notification, while a current priority of 0 downloads the new
            // picture.
            if (currentPicturePriority >= pictureType) {
                // Missing options turn vibration, sound and lighting on. This differs from the
                // DropEntity fields, which stay at their defaults.
                boolean has_vibration = (options != null) ? options.has_vibration : true;
                boolean has_sound = (options != null) ? options.has_sound : true;
                boolean has_notification_lighting = (options != null) ? options.has_notification_lighting : true;

                NotificationUtils.showOrCancelQueuedDropsNotification(this, db, has_vibration, has_sound, has_notification_lighting);
            } else {
                boolean downloadOriginal = true;
                // When downloadPicture returns false, the notification for the picture is shown
                // instead. When it returns true, no notification is posted here.
                boolean downloaded = ZenroLinApplication.getInstance(this).getBitmapCache().downloadPicture(insertedPictureId, sessionResponse.picture._id, pictureType, downloadOriginal);
                if(!downloaded) {
                    showPictureNotification(db, insertedPictureId);
                }
            }
        }

        return null;
    }

    /**
     * Looks up the picture by its local row ID and shows the current-drop notification for it. If
     * no row is found, an error is logged instead.
     */
    private void showPictureNotification(SQLiteDatabase db, long insertedPictureId) {
        PictureEntity pictureEntity = PictureEntity.findById(db, insertedPictureId);
        if (pictureEntity != null) {
            NotificationUtils.showCurrentDropNotification(this, pictureEntity);
        } else {
            Exception e = new Exception("Unable to find PictureEntity for inserted or updated dropped picture");
            Logger.logError(TAG, e);
        }
    }

    /**
     * Called once per intent after handling, passing the intent to
     * GetDropBroadcastReceiver.completeWakefulIntent.
     */
    @Override
    protected void onIntentFinished(Intent intent) {
        GetDropBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Retry intents are addressed to GetDropBroadcastReceiver, so a retried drop re-enters through
     * that receiver.
     */
    @Override
    protected Intent createRetryIntent() {
        return new Intent(getApplicationContext(), GetDropBroadcastReceiver.class);
    }
}
