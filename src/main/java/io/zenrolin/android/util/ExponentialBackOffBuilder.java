/*
 * Collects settings and passes itself to ExponentialBackOff's constructor; only the initial
 * interval and the maximum elapsed time have setters, which return this for chaining.
 */
package io.zenrolin.android.util;

public class ExponentialBackOffBuilder {

    int initialInterval = 500;
    double randomizationFactor = 0.5;
    double multiplier = 1.5;
    int maxInterval = 60 * 1000;
    int maxElapsedTime = 15 * 60 * 1000;

    public ExponentialBackOff build() {
        return new ExponentialBackOff(this);
    }

    public ExponentialBackOffBuilder setInitialInterval(int initialInterval) {
        this.initialInterval = initialInterval;
        return this;
    }

    public ExponentialBackOffBuilder setMaxElapsedTime(int maxElapsedTime) {
        this.maxElapsedTime = maxElapsedTime;
        return this;
    }
}
