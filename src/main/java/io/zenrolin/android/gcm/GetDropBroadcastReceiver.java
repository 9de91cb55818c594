/*
 * Receives the drop broadcast and restarts it as GetDropIntentService under a wake lock held
 * through WakefulBroadcastReceiver.
 */
package io.zenrolin.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GetDropBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent getDropIntentService = new Intent(context, GetDropIntentService.class);
        // Copies every extra, so the service sees the same keys the sender set.
        getDropIntentService.putExtras(intent);
        startWakefulService(context, getDropIntentService);
    }

}
