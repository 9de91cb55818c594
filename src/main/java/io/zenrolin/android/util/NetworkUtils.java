package io.zenrolin.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Various utilities for network operations.
 */
public class NetworkUtils {

    /**
     * Returns the currently active {@link NetworkInfo} object regardless if connected to the
     * Internet or not.
     *
     * @param context used for acquiring a reference to a system service.
     * @return current network info or <code>null</code> if network is not available
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null when no network is active. The network may be active but not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * Checks whether the currently active network has Internet connection.
     *
     * @param context used for acquiring a reference to a system service.
     * @return <code>true</code> if Internet is connected, <code>false</code> otherwise.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo current = getActiveNetworkInfo(context);
        // No active network counts as not connected.
        return current != null && current.isConnected();
    }

    /**
     * Checks whether the currently active network is WiFi and it has Internet connection.
     *
     * @param context used for acquiring a reference to a system service.
     * @return <code>true</code> if current network is WiFi and is connected to the Internet,
     * <code>false</code> otherwise.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo current = getActiveNetworkInfo(context);
        // Only the active network is checked. A WiFi network that is available but not the active
        // one gives false.
        return current != null && current.isConnected() && current.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Checks whether the currently active network is mobile and it has Internet connection.
     *
     * @param context used for acquiring a reference to a system service.
     * @return <code>true</code> if current network is mobile and is connected to the Internet,
     * <code>false</code> otherwise.
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo current = getActiveNetworkInfo(context);
        // As with WiFi, only the active network's type counts. Other types give false even when
        // connected.
        return current != null && current.isConnected() && current.getType() == ConnectivityManager.TYPE_MOBILE;
    }

}
