package io.zenrolin.android.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import io.zenrolin.android.util.BackOffUtils;
import io.zenrolin.android.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * {@link IntentService} extension with back off retry support.
 */
public abstract class BackOffIntentService extends IntentService {

    public BackOffIntentService(final String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(final Intent intent) {
        try {
            // An intent with no back-off is a new trigger, not an alarm firing. Cancelling any
            // pending alarm keeps two retry chains from running at once.
            if (!BackOffUtils.hasBackOff(intent)) {
                /*
                 * Intent has no back off duration -> cancel any pending retry alarm
                 */

                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("BackOffIntentService", "[onHandleIntent] intent has no EXTRA_BACK_OFF_DURATION -> cancel alarm");
                }

                final AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                alarmManager.cancel(createAlarmPendingIntent(createRetryIntent()));
            }

            // Runs on the IntentService worker thread, one intent at a time, so blocking network
            // calls are allowed here.
            final Bundle retryData = handleIntent(intent);

            if (retryData != null) {
                /*
                 * Determine next back off in milliseconds, if any
                 */

                final Intent retryIntent = createRetryIntent();

                final long backOffMillis = BackOffUtils.nextBackOffMillis(intent, retryIntent);

                /*
                 * Add retry data to retry intent
                 */

                retryIntent.putExtras(intent);
                // Replaces the EXTRA_RETRY_DATA copied from the old intent with the Bundle just
                // returned.
                retryIntent.putExtra("io.zenrolin.android.extra.EXTRA_RETRY_DATA", retryData);

                // Zero or less means the back-off is used up. No alarm is set, so the chain ends
                // even though retryData is non-null.
                if (backOffMillis > 0) {
                    if (Logger.isLoggableLevel(Log.INFO)) {
                        Logger.info("BackOffIntentService", "[onHandleIntent] retry in %d seconds, intent=%s", TimeUnit.SECONDS.convert(backOffMillis, TimeUnit.MILLISECONDS), retryIntent);
                    }

                    /*
                     * Register an alarm to try again after the next back off has elapsed.
                     */

                    final long nextBackOffMillis = SystemClock.elapsedRealtime() + backOffMillis;

                    final AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

                    // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not shift
                    // it, and it wakes the device. Example: backOffMillis 30000 fires 30 s from
                    // now.
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextBackOffMillis, createAlarmPendingIntent(retryIntent));
                } else if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("BackOffIntentService", "[onHandleIntent] reached max back off duration");
                }
            }
        } finally {
            // Runs even if handleIntent throws, so per-intent cleanup such as wake-lock release is
            // never skipped.
            onIntentFinished(intent);
        }
    }

    /**
     * Handles the intent.
     *
     * @param intent The intent handed to {@link IntentService}.
     * @return Data for retry if intent should be retried, <code>null</code> to cancel retry.
     */
    protected abstract Bundle handleIntent(final Intent intent);

    /**
     * Called when intent handling is finished. Use to e.g. release wake locks.
     *
     * @param intent The intent handed to {@link IntentService}.
     */
    protected void onIntentFinished(final Intent intent) {

    }

    /**
     * Creates retry {@link Intent}.
     *
     * @return Retry Intent.
     */
    protected abstract Intent createRetryIntent();

    /**
     * Creates {@link android.app.PendingIntent} for alarm used to trigger retry attempt.
     * Use the given {@link Intent} to register the callback.
     *
     * @param intent Intent used by {@link android.app.PendingIntent}.
     */
    private PendingIntent createAlarmPendingIntent(final Intent intent) {
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent per retry intent and
        // refresh its extras. Setting it again replaces the earlier alarm, so at most one retry is
        // pending.
        return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Determines whether intent should be retried.
     * Creates or updates retry data.
     *
     * @param intent          {@link Intent} given to {@link IntentService#onHandleIntent(Intent)}
     * @param initialRetryData {@link Bundle} with retry data if any. Should be <code>null</code> if there is no retry data initially.
     * @param maxRetryCount Maximum count that intent should be retried.
     * @return Bundle with updated retry data or <code>null</code> if maximum retry count has been reached.
     *          If initialRetryData is <code>null</code> then the returned Bundle is a new instance, otherwise it will contain all values of initialRetryData
     */
    protected Bundle createRetryData(final Intent intent, final Bundle initialRetryData, final int maxRetryCount) {
        /*
         * Check whether maximum retry count has been reached yet
         */

        Bundle retryData;

        final int retryCount;

        if (!intent.hasExtra("io.zenrolin.android.extra.EXTRA_RETRY_DATA")) {
            /*
             * No retry data found in intent's extras, this must be the first time we handle this intent -> initialize extras
             */

            if (initialRetryData != null) {
                // Copied so the caller's Bundle is not changed by the putInt below.
                retryData = new Bundle(initialRetryData);
            } else {
                retryData = new Bundle();
            }

            retryCount = 1;
        } else {
            /*
             * Retry data found in intent's extras, this must not be the first time we handle this intent
             */

            retryData = intent.getBundleExtra("io.zenrolin.android.extra.EXTRA_RETRY_DATA");

            // The Bundle from the extras is updated in place by the putInt at 460.
            retryCount = retryData.getInt("io.zenrolin.android.extra.EXTRA_RETRY_COUNT", 0) + 1;
        }

        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("BackOffIntentService", "[retry] retryCount=%d", retryCount);
        }

        // Example with maxRetryCount 3: calls return count 1, then 2, then null. At most
        // maxRetryCount minus 1 retries follow the first attempt.
        if (retryCount >= maxRetryCount) {
            /*
             * Reached MAX_RETRY_COUNT -> cancel retry here
             */

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("BackOffIntentService", "[retry] reached maxRetryCount of %d -> cancel here", maxRetryCount);
            }

            retryData = null;
        } else {
            retryData.putInt("io.zenrolin.android.extra.EXTRA_RETRY_COUNT", retryCount);
        }

        return retryData;
    }
}
