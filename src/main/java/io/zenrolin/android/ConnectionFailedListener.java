/*
 * Reports a failed auto-managed GoogleApiClient connection for IntroActivity by logging an
 * exception built from the result's error code and message. It makes no retry and no resolution
 * attempt.
 */
package io.zenrolin.android;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.zenrolin.android.util.Logger;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final IntroActivity activity;

    ConnectionFailedListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The exception only carries the formatted text to the logger; it is never thrown.
        Logger.logError("IntroActivity", new Exception(String.format(
                "Auto managed connection to GoogleApiClient failed: code=%d, message=%s",
                connectionResult.getErrorCode(), connectionResult.getErrorMessage())));
    }

}
