/*
 * Sends Google Analytics screen views and events through one lazily built, process-wide Tracker,
 * and only while the user's privacy preference allows analytics. Each public call first runs
 * initTrackers, which fills the static tracker and preferences fields once. It then checks the
 * preference before sending, so every caller after the first shares the same two objects.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.zenrolin.android.R;

public class AnalyticsUtils {

    /**
     * Built once from the R.xml.analytics configuration and reused for every later hit.
     */
    private static Tracker tracker;

    private static SharedPreferences preferences;

    // TAG used for logging
    private static final String TAG = "AnalyticsUtils";

    private static void initTrackers(Context context) {
        if (tracker == null) {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
            tracker = googleAnalytics.newTracker(R.xml.analytics);
        }
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Reports disabled while preferences is still null. Otherwise the stored flag defaults to
     * true, so analytics stays on until the user switches the setting off.
     */
    private static boolean isAnalyticsDisabled(Context context) {
        boolean disabled = true;
        if (preferences != null) {
            disabled = !preferences.getBoolean(context.getString(R.string.preferences_keys_privacy_analytics), true);
        }
        return disabled;
    }

    public static void trackScreen(Context context, String screenName) {
        initTrackers(context.getApplicationContext());
        if (!isAnalyticsDisabled(context)) {
            // The screen name stays on the shared tracker, so it also applies to hits sent after
            // this one.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public static void trackEvent(Context context, String category, String action) {
        trackEventWithLabel(context, category, action, null);
    }

    public static void trackEventWithLabel(Context context, String category, String action, String label) {
        initTrackers(context);

        // The four lines are written only when verbose logging is allowed, even though they are
        // logged at debug level.
        if (Logger.isLoggableLevel(Log.VERBOSE)) {
            Logger.debug(TAG, "[event] ");
            Logger.debug(TAG, "[event] category=%s", category);
            Logger.debug(TAG, "[event] action=%s", action);
            Logger.debug(TAG, "[event] label=%s", label);
        }

        if (!isAnalyticsDisabled(context)) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build()
            );
        }
    }
}
