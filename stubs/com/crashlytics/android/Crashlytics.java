/*
 * Stand-in for Crashlytics (crash reporting kit). There is no crash report service here:
 * log(String) keeps nothing, log(priority, tag, msg) writes to the Android log, and
 * logException writes the throwable to the Android log instead of reporting it.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }
}
