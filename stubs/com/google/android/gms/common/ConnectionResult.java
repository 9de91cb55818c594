/*
 * Stand-in for Google Play services' ConnectionResult: the outcome of a Play services check or
 * connection. Play services is always there in this stand-in, so only SUCCESS is ever answered.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorCode == SUCCESS ? null : "Google Play services error " + errorCode;
    }
}
