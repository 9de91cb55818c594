/*
 * Stand-in for Google Play services' PendingResult. The stand-in services answer at once, so the
 * result is already there and a callback set on it is called straight away.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
