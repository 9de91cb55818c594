/*
 * Stand-in for Google Play services' InstanceIDListenerService: the service told when the
 * instance's tokens must be fetched again. The host tells it by starting the service; the
 * subclass gets the call in onTokenRefresh. Tests may also call onTokenRefresh directly.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
