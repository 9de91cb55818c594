/*
 * Sets a picture as wallpaper by id on IntentService's single worker thread. When the pictures
 * table already holds the id, it makes sure the bitmap is cached, downloading it from the row's
 * sources if not, and raises the row's priority to 8. Otherwise it requests a session from the API
 * and inserts the returned picture at priority 8. Both paths then call
 * EntityUtils.deletePicturesByPriority and send a local change-wallpaper broadcast. Progress and
 * most error notifications share id 2, so each replaces the one before, and every failure returns
 * early, so the broadcast follows only success.
 */
package io.zenrolin.android.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Geocoder;
import android.support.v4.app.NotificationCompat.Builder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.RequestSession.Response;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Provider;
import io.zenrolin.android.content.model.SourceEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.InsertResult;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.NetworkUtils;
import io.zenrolin.android.util.RequestConstants;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.util.SyncUtils.PictureNotAvailableException;

import java.util.List;

import retrofit.RetrofitError;

public class DownloadAndSetWallpaperService extends IntentService {

    private static final String TAG = "DownloadAndSetWallpaperService";

    /**
     * The name given to IntentService becomes the name of its worker thread.
     */
    public DownloadAndSetWallpaperService() {
        super(DownloadAndSetWallpaperService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing or empty id is only logged and nothing is shown to the user.
        final String pictureId = intent.getStringExtra("io.zenrolin.android.EXTRA_PICTURE_ID");
        if (TextUtils.isEmpty(pictureId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[onHandleIntent] EXTRA_PICTURE_ID must not be empty");
            }
            return;
        }

        // A writable handle is needed because the known-picture path may update the priority and
        // the fetch path inserts rows.
        SQLiteDatabase db = ZenroLinApplication.getInstance(getApplicationContext()).getWritableDb();
        Cursor cursor = null;
        
        try {
            // Looks the row up by its server picture id. If several rows match, only the first is
            // read, and its _id, provider and priority drive the rest.
            cursor = db.query("pictures",
                    new String[]{"_id", "provider", "priority"},
                    "picture_id = ? ",
                    new String[]{pictureId},
                    null, null, null);

            if (cursor == null) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn(TAG, "[onHandleIntent] cursor is null");
                }
                return;
            }

            // No row means the picture is unknown locally, so the else branch fetches it from the
            // server.
            final boolean hasPictureEntity = cursor.moveToFirst();

            if (hasPictureEntity) {
                final long entityId = cursor.getLong(cursor.getColumnIndex("_id"));
                final String providerStr = cursor.getString(cursor.getColumnIndex("provider"));
                final Provider pictureProvider = Provider.valueOf(providerStr);

                if (pictureProvider == null) {
                    showGenericError();
                    return;
                }

                // The row's sources, looked up by its local _id rather than the server id, are
                // what downloadImageAndCache is given to try.
                final List<SourceEntity> pictureSources = SourceEntity.findByPicturesId(db, entityId);

                // An already cached bitmap skips the network entirely, so setting a cached picture
                // needs no connection.
                final boolean needToFetchPicture = !ZenroLinApplication.getInstance(this).getBitmapCache().hasPicture(pictureId);
                if (needToFetchPicture) {
                    // Ok, we have to load the picture from the server. Let's see if we have a connection first
                    if (!NetworkUtils.isConnected(this)) {
                        showNoNetworkNotification(pictureId);
                        return;
                    }
                    // Posted only after the connectivity check passes. Success cancels it, and
                    // each error helper cancels or replaces it.
                    showSetWallpaperNotification();

                    // First try to fetch the individual sources
                    try {
                        // A false result maps to the generic error and
                        // PictureNotAvailableException to the not-available error. Both stop
                        // before the priority update and the broadcast.
                        final boolean success = SyncUtils.downloadImageAndCache(
                                DownloadAndSetWallpaperService.this,
                                pictureId,
                                pictureSources);
                        if (!success) {
                            showGenericError();
                            return;
                        } else {
                            dismissNotification();
                        }
                    }
                    // None of the available sources could be used to get the picture
                    catch (PictureNotAvailableException e) {
                        showPictureNotAvailableError();
                        return;
                    }
                }

                // Read from the same cursor row, which is still the current row because nothing
                // above moves the cursor.
                final int priority = cursor.getInt(cursor.getColumnIndex("priority"));

                // Worked example: a row stored at priority 6, as InitialPictureIntentService
                // inserts it, is updated to 8. A row already at 8 or higher is left alone.
                if (priority < 8) {
                    // Raise the picture's priority to the set-as-wallpaper priority
                    final ContentValues values = new ContentValues();
                    values.put("priority", 8);
                    final int affectedRows = db.update("pictures",
                            values,
                            "_id = ? ",
                            new String[]{String.valueOf(entityId)});
                    // An unexpected row count is logged but not fatal, and the flow still goes on
                    // to the cleanup and broadcast.
                    if (affectedRows != 1) {
                        Logger.logError(TAG, new Exception("Expected to update priority of only a single entry, " +
                                                                   "but " + affectedRows + " entries have been updated instead"));
                    }
                }
            } else {
                // Fetching an unknown picture needs the account to build the API client below, so
                // without one only a sign-in notification is shown.
                if (!AccountHelper.hasAccount(this)) {
                    NotificationUtils.showSignInRequiredNotification(this);
                    return;
                }

                // We don't know this picture yet and need to fetch it from
                // the server first
                if (!NetworkUtils.isConnected(this)) {
                    showNoNetworkNotification(pictureId);
                    return;
                }

                // Ok, let's do a request to the server and fetch the picture
                showSetWallpaperNotification();
                // The client is bound to the current account. The Geocoder is handed to the
                // insert, which gets true as its flag here, while InitialPictureIntentService
                // passes false and no Geocoder.
                ZenroLinApi api = ZenroLinApiUtils.getZenroLinService(DownloadAndSetWallpaperService.this, AccountHelper.getAccount(DownloadAndSetWallpaperService.this));
                Geocoder geocoder = new Geocoder(this);
                try {
                    Response response = api.requestSession(pictureId, RequestConstants.defaultSource);

                    // A response without a session id or a picture counts as failure even though
                    // no HTTP error was raised.
                    if (response == null || TextUtils.isEmpty(response.sessionid) || response.picture == null) {
                        // The response was not valid:
                        // either the response, the session or the picture was null
                        showGenericError();
                        // log for debugging
                        final String sessionId = response == null ? "" : response.sessionid;
                        if (Logger.isLoggableLevel(Log.INFO)) {
                            Logger.info(TAG, "[onHandleIntent] got invalid api response for requestSession call, pictureId=%s, sessionId=%s", pictureId, sessionId);
                        }
                        return;
                    }

                    // Let's try to insert the picture into the DB
                    try {
                        // Inserts directly at priority 8, the same value the known-picture path
                        // raises to, so both paths leave this picture's row at 8 before the
                        // cleanup below.
                        InsertResult insertResult = SyncUtils.insertPictureIntoDatabase(
                                DownloadAndSetWallpaperService.this,
                                db,
                                true,
                                geocoder,
                                response.picture,
                                response.sessionid,
                                8);
                        // Only a true inserted flag counts as success. A false one shows the
                        // generic error and skips the broadcast.
                        if (insertResult.inserted) {
                            dismissNotification();
                        } else {
                            showGenericError();
                            return;
                        }
                    }
                    // None of the available sources could be used to get the picture
                    catch (PictureNotAvailableException e) {
                        showPictureNotAvailableError();
                        return;
                    }
                } catch (RetrofitError e) {
                    // A 503 shows the service-unavailable notification, and a 401 carrying API
                    // error code 999 shows the outdated-app-version notification. Every other
                    // failure shows the generic error.
                    if (ZenroLinApiUtils.isHttpErrorCode(e, 503)) {
                        // Service temporarily not available
                        showServiceUnavailableError();
                    } else if (ZenroLinApiUtils.isHttpErrorCode(e, 401) && ZenroLinApiUtils.hasApiErrorCode(e, 999)) {
                        // Request deauthorized
                        showAuthError();
                    } else {
                        showGenericError();
                    }
                    return;
                }
            }

            // We've reached this point, so everything went fine.
            // Now let's delete the duplicated set-as-wallpaper entities from the DB, if any
            long deletedDuplicatedSetAsWallpaperEntities = EntityUtils.deletePicturesByPriority(db, 8, pictureId);
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info(TAG, "[onHandleIntent] deletedDuplicatedSetAsWallpaperEntities=%d", deletedDuplicatedSetAsWallpaperEntities);
            }

            // Finally, send a broadcast to change the wallpaper
            broadcastWallpaperChange(pictureId);

        } finally {
            // Runs on every early return as well, so the cursor opened above never outlives the
            // intent.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Uses notification id 2 like the error notifications, so a later error or dismissNotification
     * replaces or removes it. setLocalOnly keeps it from being bridged to other devices.
     */
    private void showSetWallpaperNotification() {
        final Builder notificationBuilder = NotificationUtils.buildNotificationBuilder(
                this,
                R.string.notification_set_wallpaper_title,
                R.string.notification_set_wallpaper_text,
                "service");
        notificationBuilder.setLocalOnly(true);
        NotificationUtils.postNotification(this, 2, notificationBuilder.build());
    }

    private void dismissNotification() {
        NotificationUtils.cancelNotification(this, 2);
    }

    /**
     * Cancels id 2 first, so the progress notification goes away even on paths where the
     * replacement comes from another helper.
     */
    private void showGenericError() {
        dismissNotification();
        NotificationUtils.showNotification(
                this,
                2,
                R.string.notification_set_wallpaper_generic_error_title,
                R.string.notification_set_wallpaper_generic_error_text,
                "err");
    }

    private void showServiceUnavailableError() {
        dismissNotification();
        NotificationUtils.showServiceUnavailableNotification(this);
    }

    private void showAuthError() {
        dismissNotification();
        NotificationUtils.showOutdatedAppVersionNotification(this);
    }

    private void showPictureNotAvailableError() {
        dismissNotification();
        NotificationUtils.showNotification(
                this,
                2,
                R.string.notification_set_wallpaper_picture_not_available_error_title,
                R.string.notification_set_wallpaper_picture_not_available_error_text,
                "err");
    }

    /**
     * Does not cancel first, but posting with id 2 replaces whatever is already there. The
     * PendingIntent restarts this service with the same picture id. With request code 0 and
     * FLAG_UPDATE_CURRENT, a later no-network notification updates the extras of that same
     * PendingIntent, so the latest id is the one retried.
     */
    private void showNoNetworkNotification(String pictureId) {
        final Intent downloadAndSetWallpaperIntent = new Intent(this, DownloadAndSetWallpaperService.class);
        downloadAndSetWallpaperIntent.putExtra("io.zenrolin.android.EXTRA_PICTURE_ID", pictureId);
        NotificationUtils.showNotification(
                this,
                2,
                R.string.notification_no_network_title,
                R.string.notification_set_wallpaper_no_network_text,
                PendingIntent.getService(this, 0, downloadAndSetWallpaperIntent, PendingIntent.FLAG_UPDATE_CURRENT),
                "err");
    }

    /**
     * The id travels under the same EXTRA_PICTURE_ID key that onHandleIntent reads on input.
     */
    private void broadcastWallpaperChange(String pictureId) {
        final Intent wallpaperChangeIntent = new Intent("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
        wallpaperChangeIntent.putExtra("io.zenrolin.android.EXTRA_PICTURE_ID", pictureId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(wallpaperChangeIntent);
    }
}
