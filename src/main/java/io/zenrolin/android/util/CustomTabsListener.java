/*
 * Lets users of CustomTabsHelper react when its service connects or disconnects.
 */
package io.zenrolin.android.util;

public interface CustomTabsListener {
    void onConnected();
    void onDisconnected();
}
