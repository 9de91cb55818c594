package io.zenrolin.android.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.zenrolin.android.util.Logger;

/**
 * Alarms do not survive a reboot: re-arms the recurring wallpaper change after boot. It is enabled
 * by WallpaperController only while recurring changes are scheduled.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("BootReceiver", "[onReceive] re-schedule recurring wallpaper changes");
        }

        // Re-applies the stored interval preference: it sets the alarm again, or turns the changes
        // (and this receiver) off when they are disabled.
        WallpaperController.disableRecurringChanges(context);
    }
}
