/*
 * Stand-in for Google Cloud Messaging (GoogleCloudMessaging). There is no GCM connection server
 * here, so an upstream message has nowhere to go: send takes it and drops it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public void send(String to, String msgId, Bundle data) throws IOException {
    }
}
