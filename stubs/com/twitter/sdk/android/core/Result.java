/*
 * Stand-in for the Twitter kit's Result: the data a successful Twitter call gave.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
