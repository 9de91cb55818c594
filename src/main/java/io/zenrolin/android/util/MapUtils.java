/*
 * Builds a static map image URL on the app's configured server endpoint, and a view intent that
 * shows a coordinate on a maps web URL.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.zenrolin.android.R;

public class MapUtils {

    public static String buildStaticMapUrl(Context context,
                                           double lat,
                                           double lng,
                                           int width,
                                           int height,
                                           int zoom,
                                           boolean shouldDrawMarker) {
        String url;
        if (shouldDrawMarker) {
            // The marker parameter is appended only when requested.
            url = "{serverEndpoint}/static-maps?lat={lat}&lng={lng}&zoom={zoom}&width={width}&height={height}"
                    + "&marker=true";
        } else {
            url = "{serverEndpoint}/static-maps?lat={lat}&lng={lng}&zoom={zoom}&width={width}&height={height}";
        }
        // Fills the placeholders by plain replace, without URL encoding. Example: lat 48.2, lng
        // 16.37, zoom 14 and 600x300 give ...?lat=48.2&lng=16.37&zoom=14&width=600&height=300.
        return url.replace("{serverEndpoint}", context.getString(R.string.config_server_endpoint))
                .replace("{lat}", String.valueOf(lat))
                .replace("{lng}", String.valueOf(lng))
                .replace("{width}", String.valueOf(width))
                .replace("{height}", String.valueOf(height))
                .replace("{zoom}", String.valueOf(zoom));
    }

    public static Intent createMapIntent(double lat, double lng) {
        String uri = "http://maps.google.com/maps?q=loc:{lat},{lng}"
                .replace("{lat}", String.valueOf(lat))
                .replace("{lng}", String.valueOf(lng));
        // ACTION_VIEW on an http URI lets any app that handles such links open it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

}
