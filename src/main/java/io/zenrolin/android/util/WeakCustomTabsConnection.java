/*
 * Forwards Custom Tabs service connect and disconnect events to a callback held through a
 * WeakReference, so the service binding does not keep that callback reachable.
 */
package io.zenrolin.android.util;

import android.content.ComponentName;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class WeakCustomTabsConnection extends CustomTabsServiceConnection {

    private WeakReference<CustomTabsConnectionCallback> callbackRef;

    public WeakCustomTabsConnection(CustomTabsConnectionCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
        // Once the callback has been garbage-collected, events are dropped silently.
        CustomTabsConnectionCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // A lost connection is forwarded in the same way, so the callback can clear its client.
        CustomTabsConnectionCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onDisconnected();
        }
    }
}
