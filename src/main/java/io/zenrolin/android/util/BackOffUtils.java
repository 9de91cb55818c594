package io.zenrolin.android.util;

import android.content.Intent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class BackOffUtils {

    public static final String EXTRA_BACK_OFF = "io.zenrolin.android.extra.BACK_OFF";

    /**
     * @param intent intent to check for a value identified by {@code EXTRA_BACK_OFF}
     * @return {@code true} if the intent carries back-off state.
     */
    public static boolean hasBackOff(Intent intent) {
        return intent.hasExtra(EXTRA_BACK_OFF);
    }


    /**
     * Same as {@link #nextBackOffMillis(Intent, Intent, ExponentialBackOff)} with the default back-off.
     */
    public static long nextBackOffMillis(final Intent backOffIntent, final Intent rootIntent) {
        return nextBackOffMillis(backOffIntent, rootIntent, null);
    }

    /**
     * @param backOffIntent       an intent that may carry the current back-off state
     * @param rootIntent          receives the back-off state when another attempt is due
     * @param defaultBackOffProto back-off used when {@code backOffIntent} carries none, might be {@code null}
     * @return -1 if no further attempt should be made, otherwise the delay in milliseconds
     * before the next attempt
     */
    public static long nextBackOffMillis(final Intent backOffIntent, final Intent rootIntent,
                                         final ExponentialBackOff defaultBackOffProto) {
        // State carried by the intent takes precedence over defaultBackOffProto and the built-in
        // default.
        ExponentialBackOff backOff = (ExponentialBackOff) backOffIntent.getSerializableExtra(EXTRA_BACK_OFF);
        if (backOff == null) {
            backOff = defaultBackOffProto != null ? defaultBackOffProto : newBackOff();
        }

        long nextBackOffMillis = -1;
        try {
            nextBackOffMillis = backOff.nextBackOffMillis();
        } catch (IOException ex) {
            // empty
        }

        if (nextBackOffMillis == -1) {
            return -1;
        }

        // Only written when another attempt is due, so rootIntent gains no back-off state once the
        // sequence stops.
        rootIntent.putExtra(EXTRA_BACK_OFF, backOff);

        return nextBackOffMillis;
    }

    /**
     * Starts at 2 s. maxInterval is passed as the maximum elapsed time, not as a per-step cap.
     */
    private static ExponentialBackOff newBackOff() {
        return new ExponentialBackOffBuilder()
                .setInitialInterval(BackOffUtils.initialInterval)
                .setMaxElapsedTime(maxInterval)
                .build();
    }

    /**
     * 2 s = 2,000 ms.
     */
    public static final int initialInterval = (int)TimeUnit.MILLISECONDS
            .convert(2, TimeUnit.SECONDS);

    /**
     * 2 days = 172,800,000 ms, which fits in an int (limit 2,147,483,647).
     */
    public static final int maxInterval = (int)TimeUnit.MILLISECONDS
            .convert(2, TimeUnit.DAYS);

}
