/*
 * Turns the first Geocoder match for a coordinate into a LocationInfo holding a display name and a
 * secondary line. formatAddress keeps the feature name unless it is empty or purely numeric, in
 * which case it falls back to the locality. When the name is kept, the locality is folded into the
 * country line instead.
 */
package io.zenrolin.android.util;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

public class GeocoderUtils {

    private static String[] formatAddress(Address address) {
        String[] result = null;
        if (address != null) {
            String name = clearIfNumeric(nullToEmpty(address.getFeatureName()));
            String locality = nullToEmpty(address.getLocality());
            String country = nullToEmpty(address.getCountryName());

            // Example: feature "Oak Park", locality "Lakeside" and country "Utopia" give the name
            // "Oak Park" and the line "Lakeside, Utopia". With feature "12", the name becomes
            // "Lakeside" and the line stays "Utopia".
            if (!TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(locality)) {
                    country = locality + ", " + country;
                }
            } else {
                name = locality;
            }
            result = new String[]{name, country};
        }
        return result;
    }

    private static String nullToEmpty(String value) {
        // The literal text "null" counts as empty too.
        return (TextUtils.isEmpty(value) || value.equals("null")) ? "" : value;
    }

    private static String clearIfNumeric(String text) {
        String result;

        if (TextUtils.isEmpty(text) || TextUtils.isDigitsOnly(text)) {
            result = "";
        } else if (TextUtils.isDigitsOnly(text.replace("-", ""))) {
            result = "";
        } else {
            result = text;
        }

        return result;
    }

    /**
     * Returns null when the geocoder finds no address. An IOException from the geocoder reaches
     * the caller.
     */
    public static LocationInfo reverseGeocode(Geocoder geocoder, double latitude, double longitude) throws IOException {
        LocationInfo locationInfo = null;
        List<Address> addresses;
        addresses = geocoder.getFromLocation(latitude, longitude, 1);

        if (addresses != null) {
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                String[] addressBits = formatAddress(address);
                locationInfo = new LocationInfo(addressBits[0], addressBits[1]);
            }
        }
        return locationInfo;
    }
}
