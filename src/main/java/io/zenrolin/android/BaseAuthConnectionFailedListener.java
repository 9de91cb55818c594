/*
 * Logs a failed GoogleApiClient connection for the base auth screen by wrapping the result's error
 * code and message in an Exception passed to Logger.logError. No retry or resolution is attempted.
 */
package io.zenrolin.android;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.zenrolin.android.util.Logger;

class BaseAuthConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
  final BaseActivity activity;

  BaseAuthConnectionFailedListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    Logger.logError("BaseAuthActivity", new Exception(String.format(
        "Auto managed connection to GoogleApiClient failed: code=%d, message=%s",
        connectionResult.getErrorCode(), connectionResult.getErrorMessage())));
  }
}
