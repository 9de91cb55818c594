/*
 * Clears the stored registration ID when the instance ID token refreshes, then broadcasts to
 * RegisterAndUploadGcmBroadcastReceiver, which starts RegisterAndUploadGcmIntentService.
 */
package io.zenrolin.android.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        GcmUtils.deleteRegistrationId(this);

        Intent registerAndSendIntent = new Intent(this, RegisterAndUploadGcmBroadcastReceiver.class);
        sendBroadcast(registerAndSendIntent);
    }
}
