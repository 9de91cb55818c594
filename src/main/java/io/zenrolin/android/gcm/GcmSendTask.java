/*
 * Sends one upstream GCM message off the calling thread: the constructor captures the client,
 * recipient, message id and data, and doInBackground passes them to GoogleCloudMessaging.send,
 * logging an IOException instead of rethrowing, so a failed send ends quietly.
 */
package io.zenrolin.android.gcm;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import io.zenrolin.android.util.Logger;

import java.io.IOException;

final class GcmSendTask extends AsyncTask<Void,Void,Void> {

    final GoogleCloudMessaging gcm;
    final String to;
    final String messageId;
    final Bundle data;

    GcmSendTask(final GoogleCloudMessaging gcm, final String to, final String messageId, final Bundle data) {
        this.gcm = gcm;
        this.to = to;
        this.messageId = messageId;
        this.data = data;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            gcm.send(to, messageId, data);
        } catch (final IOException ex) {
            Logger.logError("GcmUtils", ex);
        }
        return null;
    }
}
