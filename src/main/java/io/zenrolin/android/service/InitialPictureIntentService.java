/*
 * Seeds the app with a bundled initial wallpaper. It asks the API for initial sessions for one
 * fixed picture id and checks that the first session is for that id. It then caches the bundled
 * drawable under that id and inserts the picture into the database at priority 6. handleIntent
 * returns null where no retry is wanted and createRetryData(intent, null, 5) where one is.
 * createRetryIntent points at InitialPictureBroadcastReceiver, which restarts this service
 * wakefully, and onIntentFinished releases that receiver's wake lock.
 */
package io.zenrolin.android.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.InitialSessions.Request;
import io.zenrolin.android.api.InitialSessions.Response;
import io.zenrolin.android.api.SessionedPicture;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.gcm.BackOffIntentService;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.BitmapUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.InsertResult;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.util.SyncUtils.PictureNotAvailableException;
import io.zenrolin.android.wallpaper.WallpaperController;

import retrofit.RetrofitError;

public class InitialPictureIntentService extends BackOffIntentService {

    public InitialPictureIntentService() {
        super(InitialPictureIntentService.class.getSimpleName());
    }

    @Override
    protected Bundle handleIntent(Intent intent) {
        final String TAG = "InitialPictureIntentService";

        // Without an account no API client can be built, so this stops with no retry.
        if (!AccountHelper.hasAccount(this)) {
            if (Logger.isLoggableLevel(Log.ERROR)) {
                Logger.logError(TAG, new Exception("No account"));
            }
            return null;
        }

        // The same literal is compared in the session check below, so both must change together.
        final Request request = new Request("56e0390d3a6578030051a419");
        ZenroLinApi api = ZenroLinApiUtils.getZenroLinService(InitialPictureIntentService.this, AccountHelper.getAccount(InitialPictureIntentService.this));

        try {
            final Response response = api.initialSessions(request);
            // An empty or missing session list is treated as transient and retried.
            if (response.sessions == null || response.sessions.size() < 1) {
                if (Logger.isLoggableLevel(Log.ERROR)) {
                    Logger.logError(TAG, new Exception("retrieved no session from backend"));
                }
                return createRetryData(intent, null, 5);
            }

            // Only the first session is used, and it must belong to the requested picture.
            final SessionedPicture sessionedPicture = response.sessions.get(0);

            if (!"56e0390d3a6578030051a419".equals(sessionedPicture.picture._id)) {
                if (Logger.isLoggableLevel(Log.ERROR)) {
                    Logger.logError(TAG, new Exception("retrieved session for wrong picture id"));
                }
                return createRetryData(intent, null, 5);
            }

            // picture is valid to use - put its bitmap into the cache
            final boolean success = cacheInitialPicture(sessionedPicture.picture._id, R.drawable.initial_wallpaper);
            if (!success) {
                if (Logger.isLoggableLevel(Log.ERROR)) {
                    Logger.logError(TAG, new Exception("unable to move initial wallpaper to cache"));
                }
                return null;
            }

            // store the picture in DB as well
            final SQLiteDatabase db = ZenroLinApplication.getInstance(InitialPictureIntentService.this).getWritableDb();
            // Priority 6 sits below the 8 that DownloadAndSetWallpaperService uses, and that
            // service raises this row to 8 if the picture is later set as wallpaper.
            try {
                // try to insert the response to the DB
                final InsertResult insertResult = SyncUtils.insertPictureIntoDatabase(
                        InitialPictureIntentService.this,
                        db,
                        false,
                        null,
                        sessionedPicture.picture,
                        sessionedPicture.sessionId,
                        6);

                // A false inserted flag is only logged, and the intent still finishes without a
                // retry.
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[onHandleIntent] inserted picture %s=%b", sessionedPicture.picture._id, insertResult.inserted);
                }
            }
            // None of the available sources could be used to get the picture
            catch (PictureNotAvailableException e) {
                if (Logger.isLoggableLevel(Log.ERROR)) {
                    Logger.logError(TAG, e);
                }
                // No source could provide the picture, so the whole intent is retried.
                return createRetryData(intent, null, 5);
            }
            return null;
        } catch (RetrofitError e) {
            // Only HTTP 400 ends without a retry. Every other status, and any error with no
            // response, falls through to the retry below.
            if (e != null && e.getResponse() != null) {
                final int statusCode = e.getResponse().getStatus();
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[handleIntent] retrieved error status %d for call GET /drops/{id}", statusCode);
                }

                switch (statusCode) {
                    case 400: {
                        if (Logger.isLoggableLevel(Log.ERROR)) {
                            Logger.logError(TAG, new Exception("Retrieved status 400"));
                        }
                        return null;
                    }
                }
            }
            return createRetryData(intent, null, 5);
        }
    }

    /**
     * Decodes the initial picture resource scaled to the screen size and puts it into the bitmap cache.
     *
     * @return whether the picture could be cached
     */
    private boolean cacheInitialPicture(final String pictureId, final int initialPictureDrawableId) {
        final String TAG = "InitialPictureIntentService";
        // Worked example: a 1080x1920 screen asks decodeSampledResource for 918x1632, since
        // 1080*0.85 = 918 and 1920*0.85 = 1632. The int casts truncate any fraction.
        final Point screenSize = WallpaperController.getScreenSize(this);
        final int screenWidth = screenSize.x;
        final int screenHeight = screenSize.y;
        try {
            // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
            final Bitmap initialBitmap = BitmapUtils.decodeSampledResource(
                    getResources(),
                    initialPictureDrawableId,
                    (int) (screenWidth * 0.85f),
                    (int) (screenHeight * 0.85f),
                    Bitmap.Config.RGB_565);
            ZenroLinApplication.getInstance(InitialPictureIntentService.this).getBitmapCache().put(
                    pictureId,
                    initialBitmap,
                    DisplayUtils.getMaxDimension()
            );
            return true;
        } catch (OutOfMemoryError e) {
            if (Logger.isLoggableLevel(Log.ERROR)) {
                Logger.logError(TAG, e);
            }
            return false;
        }
    }

    @Override
    protected void onIntentFinished(Intent intent) {
        // Pairs with startWakefulService in the receiver. Releasing the wake lock here lets the
        // device sleep once this intent is done.
        InitialPictureBroadcastReceiver.completeWakefulIntent(intent);
    }

    @Override
    protected Intent createRetryIntent() {
        // Retries go back through the receiver, so each attempt starts with a fresh wake lock.
        return new Intent(getApplicationContext(), InitialPictureBroadcastReceiver.class);
    }
}
