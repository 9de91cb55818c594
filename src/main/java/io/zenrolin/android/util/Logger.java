/*
 * Filters log levels and forwards messages to Crashlytics: debug drops its input, info and warn
 * format the message with String.format before logging it, and logError reports the throwable.
 * Callers check isLoggableLevel first, so the formatting work is skipped for disabled levels.
 * Because msg is a format string, a literal percent sign must be written as %%.
 */
package io.zenrolin.android.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Logger {

    /**
     * Returns true only for Log.INFO, Log.WARN and Log.ERROR; VERBOSE, DEBUG and any other value
     * give false.
     */
    public static boolean isLoggableLevel(int level) {
        boolean isLoggable = false;
        switch (level) {
            case Log.INFO: {
                isLoggable = true;
                break;
            }
            case Log.WARN: {
                isLoggable = true;
                break;
            }
            case Log.ERROR: {
                isLoggable = true;
                break;
            }
        }
        return isLoggable;
    }

    public static void debug(String identifiable, String msg, Object... args) {
        // Debug messages are not logged
    }

    public static void info(String identifiable, String msg, Object... args) {
        Crashlytics.log(String.format(msg, args));
    }

    public static void warn(String identifiable, String msg, Object... args) {
        Crashlytics.log(Log.WARN, identifiable, String.format(msg, args));
    }

    public static void logError(String identifiable, Throwable throwable) {
        logError(identifiable, null, throwable);
    }

    public static void logError(String identifiable, String msg, Throwable throwable) {
        Crashlytics.logException(throwable);
    }

}
