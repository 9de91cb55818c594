package io.zenrolin.android.util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Random;

/**
 * Back-off whose interval grows by the multiplier after each attempt, up to maxInterval, with each
 * returned delay spread by the randomization factor around the current interval. Once the time
 * since creation passes maxElapsedTime, nextBackOffMillis returns -1 (stop). Serializable, so the
 * state can travel in an Intent extra; the start time is wall-clock time for that reason.
 */
public class ExponentialBackOff implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final long STOP = -1;

    private final int initialInterval;
    private final double randomizationFactor;
    private final double multiplier;
    private final int maxInterval;
    private final int maxElapsedTime;

    private int currentInterval;
    private long startTimeMillis;

    ExponentialBackOff(ExponentialBackOffBuilder builder) {
        initialInterval = builder.initialInterval;
        randomizationFactor = builder.randomizationFactor;
        multiplier = builder.multiplier;
        maxInterval = builder.maxInterval;
        maxElapsedTime = builder.maxElapsedTime;
        reset();
    }

    public final void reset() {
        currentInterval = initialInterval;
        startTimeMillis = System.currentTimeMillis();
    }

    public long getElapsedTimeMillis() {
        return System.currentTimeMillis() - startTimeMillis;
    }

    /**
     * @return the delay before the next attempt in milliseconds, or -1 when no further attempt
     * should be made
     */
    public long nextBackOffMillis() throws IOException {
        if (getElapsedTimeMillis() > maxElapsedTime) {
            return STOP;
        }
        double delta = randomizationFactor * currentInterval;
        double minInterval = currentInterval - delta;
        double maxRandomInterval = currentInterval + delta;
        long randomized = (long) (minInterval + new Random().nextDouble() * (maxRandomInterval - minInterval + 1));

        if (currentInterval >= maxInterval / multiplier) {
            currentInterval = maxInterval;
        } else {
            currentInterval = (int) (currentInterval * multiplier);
        }
        return randomized;
    }
}
