/*
 * Stand-in for Google Analytics (GoogleAnalytics): hands out trackers; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * @param configResId the tracker's configuration resource; the stand-in needs none of it.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
