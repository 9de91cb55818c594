/*
 * Sets the sync adapter's wallpaperChangePending flag when a matching local broadcast arrives,
 * ignoring null intents and other actions; the adapter later sends one wallpaper change when a
 * picture becomes ready.
 */
package io.zenrolin.android.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WallpaperChangeReceiver extends BroadcastReceiver {

    final ZenroLinSyncAdapter syncAdapter;

    /* package */ WallpaperChangeReceiver(ZenroLinSyncAdapter syncAdapter) {
        this.syncAdapter = syncAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"io.zenrolin.android.ACTION_BROADCAST_WALLPAPER_CHANGE".equals(intent.getAction())) {
            return;
        }

        syncAdapter.wallpaperChangePending = true;
    }
}
