/*
 * Keeps one sync adapter for the whole process in a static field. It is created under a lock on
 * the first onCreate, so concurrent service creations cannot build two. onBind returns that
 * adapter's binder to each client.
 */
package io.zenrolin.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.zenrolin.android.content.ZenroLinSyncAdapter;

public class SyncService extends Service {

    private static ZenroLinSyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new ZenroLinSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
