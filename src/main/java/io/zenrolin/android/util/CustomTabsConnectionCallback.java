/*
 * Receives Custom Tabs service connection events, as forwarded by WeakCustomTabsConnection.
 */
package io.zenrolin.android.util;

import android.support.customtabs.CustomTabsClient;

public interface CustomTabsConnectionCallback {
    void onDisconnected();
    void onConnected(CustomTabsClient client);
}
