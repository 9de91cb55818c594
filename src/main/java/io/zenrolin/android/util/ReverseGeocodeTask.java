/*
 * Reverse-geocodes a coordinate on a background thread. Back on the main thread, it stores any
 * resulting LocationInfo in a GsonDiskCache under the key given at construction.
 */
package io.zenrolin.android.util;

import android.location.Geocoder;
import android.os.AsyncTask;

import io.zenrolin.android.util.cache.GsonDiskCache;

import java.io.IOException;

public class ReverseGeocodeTask extends AsyncTask<Object, Void, LocationInfo> {
    private GsonDiskCache listener;
    private final String key;

    public ReverseGeocodeTask(GsonDiskCache listener, String key) {
        this.listener = listener;
        this.key = key;
    }


    @Override
    protected LocationInfo doInBackground(Object... params) {
        return geocodeInBackground(params);
    }

    @Override
    protected void onPostExecute(LocationInfo locationInfo) {
        deliverResult(locationInfo);
    }

    protected LocationInfo geocodeInBackground(Object... params) {
        LocationInfo locationInfo = null;
        // The parameters must be the Geocoder, then latitude, then longitude, the last two as
        // boxed doubles.
        Geocoder geocoder = (Geocoder) params[0];
        double latitude = (double) params[1];
        double longitude = (double) params[2];
        try {
            // An IOException leaves the result null, so nothing is cached.
            locationInfo = GeocoderUtils.reverseGeocode(geocoder, latitude, longitude);
        } catch (IOException ex) {
            // empty
        }
        return locationInfo;
    }

    protected void deliverResult(LocationInfo location) {
        super.onPostExecute(location);
        if (location != null) {
            listener.put(key, location);
        }
    }

    /**
     * Returns the key passed to the constructor and changes no state.
     */
    public String clear() {
        return key;
    }
}
