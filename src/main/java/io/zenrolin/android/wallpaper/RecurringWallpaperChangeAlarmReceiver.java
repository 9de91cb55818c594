package io.zenrolin.android.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.ShowtimeEntity;
import io.zenrolin.android.util.Logger;

/**
 * BroadcastReceiver which triggers scheduled wallpaper changes. The wallpaper is only changed if the
 * priority of the current picture is eligible for scheduled wallpaper changes (see
 * {@link EntityUtils#getCurrentPicturePriority(android.database.sqlite.SQLiteDatabase)}) and the current
 * picture has been seen already. Otherwise the wallpaper change is skipped and the recurring changes are disabled.
 */
public class RecurringWallpaperChangeAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An ineligible priority disables recurring changes instead of only skipping this alarm.
        if (WallpaperController.isAnimatableType(EntityUtils.getCurrentPicturePriority(ZenroLinApplication.getInstance(context).getReadableDb()))) {

            // allow wallpaper change requests only if the current wallpaper has been seen before
            ZenroLinApplication application = ZenroLinApplication.getInstance(context);
            // Index 1 is the session id. A null result counts as seen and lets the change proceed.
            String[] pictureIdAndSessionId = EntityUtils.getCurrentPictureIdAndSessionId(application.getReadableDb());
            // Unseen means the session is not the live showtime session and has no stored showtime
            // entity. Then recurring changes are disabled, not just deferred.
            if (pictureIdAndSessionId != null &&
                    !ShowtimeTracker.getInstance().isCurrentSession(pictureIdAndSessionId[1]) &&
                    ShowtimeEntity.findBySessionId(application.getReadableDb(), pictureIdAndSessionId[1]) == null) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("RecurringWallpaperChangeAlarmReceiver", "[onReceive] skip wallpaper change as current picture has not been seen yet");
                }
                WallpaperController.disableRecurringChanges(context);
            } else {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("RecurringWallpaperChangeAlarmReceiver", "[onReceive] change wallpaper");
                }
                application.getBitmapCache().changeToCurrentWallpaper(context);
            }

        } else {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("RecurringWallpaperChangeAlarmReceiver", "[onReceive] cancel wallpaper change, priority of current picture is not eligible for scheduled wallpaper changes");
            }
            WallpaperController.disableRecurringChanges(context);
        }
    }

}
