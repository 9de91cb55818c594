package io.zenrolin.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * A {@link WakefulBroadcastReceiver} that starts {@link RegisterAndUploadGcmIntentService}
 * with the extras of the received intent.
 */
public class RegisterAndUploadGcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All extras are copied. startWakefulService holds a wake lock until the service calls
        // completeWakefulIntent.
        Intent service = new Intent(context, RegisterAndUploadGcmIntentService.class);
        service.putExtras(intent);
        startWakefulService(context, service);
    }
}
