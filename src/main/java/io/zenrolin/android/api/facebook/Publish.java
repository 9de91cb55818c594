package io.zenrolin.android.api.facebook;

/**
 * Models used in publishing a post to Facebook.
 */

public class Publish {
}
