/*
 * Loads the next non-current wallpaper and either applies it or, when nothing usable came back,
 * tells the user why and requests a sync. The engine keeps this task in loadNextWallpaperTask, and
 * the result handler clears that field first, so it no longer points at this finished task
 * whatever the outcome. A good result is animated in with queueCurrent false and then followed by
 * a sync request to pick up server-side changes.
 */
package io.zenrolin.android.wallpaper;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NetworkUtils;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.SyncUtils;

class LoadNextWallpaperTask extends NonCurrentWallpaperTask {
    final WallpaperEngine engine;

    LoadNextWallpaperTask(WallpaperEngine engine, int wallpaperType) {
        super(wallpaperType);

        this.engine = engine;
    }

    @Override
    protected void onPostExecute(LoadedWallpaper wallpaperInfo) {
        onWallpaperLoaded(wallpaperInfo);
    }

    protected void onWallpaperLoaded(LoadedWallpaper wallpaperInfo) {
        engine.loadNextWallpaperTask = null;

        // The failure branch covers both a null result and a result without a bitmap; what follows
        // depends on account and network state.
        if (wallpaperInfo == null || !wallpaperInfo.hasBitmap()) {
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    "[loadNextWallpaper][loadNextWallpaperTask][onPostExecute] wallpaperInfo == null || !wallpaperInfo.hasBitmap()");

            // is the user logged in?
            if (!AccountHelper.hasAccount(engine.wallpaperService.getApplicationContext())) {
                // no: show reminder notification
                NotificationUtils.showSignInRequiredNotification(engine.wallpaperService.getApplicationContext());

            } else {
                // yes: check network
                if (wallpaperInfo != null && !wallpaperInfo.hasBitmap())
                {
                    // Getting here with a non-null result means an account exists but the load
                    // returned no bitmap, which is reported both as a tracking event and as a
                    // logged error; a null result skips this report.
                    ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                            "[loadNextWallpaper][loadNextWallpaperTask][onPostExecute] Retrieved wallpaperInfo with null bitmap even though user is logged in");
                    Logger.logError("WallpaperEngine", new Exception("Retrieved wallpaperInfo with null bitmap even though user is logged in"));
                }

                // Offline, notification id 1 says there is no network and opens the system
                // Settings screen when tapped; online, the same id 1 is reused for a
                // downloading-wallpapers notice, so one replaces the other.
                if (!NetworkUtils.isConnected(engine.wallpaperService.getApplicationContext())) {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing
                    // PendingIntent and refreshes its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(engine.wallpaperService.getApplicationContext(), 0, new Intent(android.provider.Settings.ACTION_SETTINGS), PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationUtils.showNotification(engine.wallpaperService.getApplicationContext(), 1,
                            R.string.notification_no_network_title, R.string.notification_no_network_text, pendingIntent);

                    // Both branches request a sync and broadcast
                    // ACTION_BROADCAST_WALLPAPER_CHANGE, even though no wallpaper was applied.
                    SyncUtils.requestSync(engine.wallpaperService.getApplicationContext());

                    LocalBroadcastManager.getInstance(engine.wallpaperService.getApplicationContext()).sendBroadcast(
                            new Intent("io.zenrolin.android.ACTION_BROADCAST_WALLPAPER_CHANGE"));
                } else {

                    NotificationCompat.Builder builder = NotificationUtils.buildNotificationBuilder(
                            engine.wallpaperService.getApplicationContext(),
                            R.string.notification_downloading_wallpapers_title,
                            R.string.notification_downloading_wallpapers_text,
                            "service");
                    // setLocalOnly keeps this notification from being bridged to other devices
                    // such as wearables.
                    builder.setLocalOnly(true);
                    NotificationUtils.postNotification(engine.wallpaperService.getApplicationContext(), 1, builder.build());

                    SyncUtils.requestSync(engine.wallpaperService.getApplicationContext());

                    LocalBroadcastManager.getInstance(engine.wallpaperService.getApplicationContext()).sendBroadcast(
                            new Intent("io.zenrolin.android.ACTION_BROADCAST_WALLPAPER_CHANGE"));
                }
            }
        } else {
            // The tracked event records the loaded bitmap's width and height.
            ZenroLinApplication.getInstance(engine.wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine",
                    String.format("[loadNextWallpaper][loadNextWallpaperTask][onPostExecute] bitmap: width=%d, height=%d",
                            wallpaperInfo.getBitmap().getWidth(), wallpaperInfo.getBitmap().getHeight()));

            engine.changeAndAnimateWallpaper(wallpaperInfo, false);

            // check for changes on server side
            SyncUtils.requestSync(engine.wallpaperService.getApplicationContext());
        }
    }
}
