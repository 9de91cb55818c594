/*
 * Runs one-off upgrade steps chosen by the installed version code each time a broadcast arrives.
 * Most blocks fire only for one exact version code, and all but the version 68 notice also require
 * an account. The picasso-cache deletion instead runs for every version code of 69 or higher, so
 * it repeats on each later upgrade. The blocks are independent ifs, so at most one exact-match
 * block runs, possibly alongside the cache deletion. Each notice uses its own notification ID, so
 * notices do not replace one another.
 */
package io.zenrolin.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.HomeActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.RecurringWallpaperChangesSelectionActivity;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.UpgradedTo30Activity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.FileUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;

import java.io.File;
import java.util.Locale;

public class MyPackageReplacedBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // All checks below read this single value. For example, version code 72 runs the
        // international pages notice and the cache deletion, and nothing else.
        int versionCode = DisplayUtils.getVersionCode(context);
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("MyPackageReplacedBroadcastReceiver", "[onReceive] upgraded to version code %d", versionCode);
        }

        // Upgrade to 3.0, only for a logged in user
        if (versionCode == 32 && AccountHelper.hasAccount(context)) {
            // 1) Switch back to the default wallpaper
            Intent dw = new Intent("io.zenrolin.android.ACTION_DEFAULT_WALLPAPER");
            // The steps run in order within this call. The local broadcast reaches only receivers
            // registered through LocalBroadcastManager in this process, and it is sent before the
            // app data reset.
            LocalBroadcastManager.getInstance(context).sendBroadcast(dw);

            // 2) Reset the app data
            ZenroLinApplication.getInstance(context).resetAppData(false);

            // 3) Show the upgrade screen
            PreferenceStore preferenceStore = new PreferenceStore(context);
            // Only this flag is set here. Whoever reads it decides when the upgrade screen
            // appears.
            preferenceStore.putBoolean(context.getString(R.string.preferences_keys_show_upgraded_to_30_screen), true);

            // 4) Show a notification with detail information
            Intent contentIntent = new Intent(context, UpgradedTo30Activity.class);
            // Notification ID 6 opens UpgradedTo30Activity. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces its extras.
            NotificationUtils.showNotification(context, 6, R.string.notification_upgraded_to_30_title, R.string.notification_upgraded_to_30_text, PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Show a notification for the new collection card
        if (versionCode == 44 && AccountHelper.hasAccount(context)) {
            Intent i = new Intent(context, HomeActivity.class);
            i.putExtra("io.zenrolin.android.extra.NAVIGATION", 2);
            // Notification ID 11 opens HomeActivity with the NAVIGATION extra set just above.
            NotificationUtils.showNotification(context, 11, R.string.notification_upgraded_to_44_title, R.string.notification_upgraded_to_44_text, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // "upgraded to recurring wallpaper changes" notification
        if (versionCode == 68) {
            // There is no account check here, so this notice also appears for users who are not
            // logged in.
            NotificationUtils.showNotification(context, 12, R.string.notification_upgrade_recurring_wallpaper_changes_title, R.string.notification_upgrade_recurring_wallpaper_changes_text, PendingIntent.getActivity(context, 0, new Intent(context, RecurringWallpaperChangesSelectionActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // Delete the old picasso cache
        if (versionCode >= 69) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("MyPackageReplacedBroadcastReceiver", "[onReceive] currentVersionCode >= 76: delete picasso-cache");
            }

            // The folder sits directly under the app's cache directory.
            File directory = new File(context.getCacheDir(), "picasso-cache");

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("MyPackageReplacedBroadcastReceiver", "[onReceive] picasso-cache exists? %b", directory.exists());
            }

            // Deletion is attempted only when the folder exists. Its result is only logged, and a
            // failed delete does not stop the blocks below.
            if (directory.exists()) {
                boolean deleted = FileUtils.deleteRecursively(directory);
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("MyPackageReplacedBroadcastReceiver", "[onReceive] picasso-cache deleted? %b", deleted);
                }
            }
        }

        // "upgrade to zenrolin pages"
        if (versionCode == 71 && AccountHelper.hasAccount(context)) {
            Intent i = new Intent(context, HomeActivity.class);
            i.putExtra("io.zenrolin.android.extra.NAVIGATION", 1);
            // This uses the same HomeActivity target as the version 44 block but a different
            // NAVIGATION value and notification ID 14.
            NotificationUtils.showNotification(context, 14, R.string.notification_upgrade_pages_title, R.string.notification_upgrade_pages_text, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // "upgrade to zenrolin pages international"
        if (versionCode == 72 && AccountHelper.hasAccount(context)) {
            // The international strings are the fallback. Only the three-letter ISO 639-2 codes
            // "deu", "spa" and "por" switch the texts, so a German device locale, for instance,
            // selects the German pair.
            int title = R.string.notification_upgrade_international_pages_title;
            int text  = R.string.notification_upgrade_international_pages_text;

            if(Locale.getDefault().getISO3Language().equals("deu")) {
                title = R.string.notification_upgrade_german_pages_title;
                text  = R.string.notification_upgrade_german_pages_text;
            } else if(Locale.getDefault().getISO3Language().equals("spa")) {
                title = R.string.notification_upgrade_spanish_pages_title;
                text  = R.string.notification_upgrade_spanish_pages_text;
            } else if(Locale.getDefault().getISO3Language().equals("por")) {
                title = R.string.notification_upgrade_portuguese_pages_title;
                text  = R.string.notification_upgrade_portuguese_pages_text;
            }

            Intent i = new Intent(context, HomeActivity.class);
            i.putExtra("io.zenrolin.android.extra.NAVIGATION", 1);

            // This notice is built rather than posted through showNotification, so the builder can
            // get a style before posting.
            NotificationCompat.Builder builder = NotificationUtils.buildNotificationBuilder(context, title, text, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
            // BigTextStyle repeats the chosen text resource, so the expanded notification shows
            // the full text.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(text)));

            // Posted under notification ID 15, separate from every other upgrade notice.
            NotificationUtils.postNotification(context, 15, builder.build());
        }

        // navigation_drawer_opened_at_first_run
        if (versionCode == 74 && AccountHelper.hasAccount(context)) {
            PreferenceStore preferenceStore = new PreferenceStore(context);
            boolean navigationDrawerOpenedAtFirstRun = preferenceStore.getBoolean(context.getString(R.string.preferences_keys_navigation_drawer_opened_at_first_run), false);
            // After this block the preference is always true. The check only skips the write when
            // it is already set.
            if(!navigationDrawerOpenedAtFirstRun) {
                preferenceStore.putBoolean(context.getString(R.string.preferences_keys_navigation_drawer_opened_at_first_run), true);
            }
        }

        // euro 2016
        if (versionCode == 78 && AccountHelper.hasAccount(context)) {
            // CollectionActivity receives a fixed collection ID as its COLLECTION_ID extra.
            Intent i = new Intent(context, CollectionActivity.class);
            i.putExtra("io.zenrolin.android.extra.COLLECTION_ID", "574c11fd4b26c0878aee2ddd");
            NotificationCompat.Builder builder = NotificationUtils.buildNotificationBuilder(context, R.string.notification_upgrade_euro_2016_title, R.string.notification_upgrade_euro_2016_text, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
            // As in the version 72 block, the long text is set as BigTextStyle so it is not cut
            // off when expanded.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_upgrade_euro_2016_text)));

            // Posted under notification ID 17.
            NotificationUtils.postNotification(context, 17, builder.build());
        }
    }


}
