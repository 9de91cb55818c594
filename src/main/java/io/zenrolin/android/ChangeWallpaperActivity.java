/*
 * A screen with no UI that asks the running app, through a local broadcast, to change the
 * wallpaper. If no receiver takes the broadcast, it opens MainActivity instead. It then records a
 * shortcut event and finishes at once.
 */
package io.zenrolin.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import io.zenrolin.android.util.AnalyticsUtils;

public class ChangeWallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
        boolean delivered = LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Nobody handled the broadcast, so open the main screen instead
        if (!delivered) {
            startActivity(new Intent(this, MainActivity.class));
        }

        AnalyticsUtils.trackEvent(this, "shortcut", "change-wallpaper");

        // Finishing inside onCreate leaves nothing of this screen on the back stack.
        finish();
    }
}
