package io.zenrolin.android.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * startWakefulService holds a wake lock until InitialPictureIntentService calls
 * completeWakefulIntent when it finishes.
 */
public class InitialPictureBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * When the broadcast is received, start the {@link InitialPictureIntentService}.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the service, keeping the device awake while it is launching.
        Intent serviceIntent = new Intent(context, InitialPictureIntentService.class);
        // All extras are forwarded, so retry data on the incoming intent reaches the service.
        serviceIntent.putExtras(intent);
        startWakefulService(context, serviceIntent);
    }
}
