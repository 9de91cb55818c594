/*
 * Stand-in for Google Play services' InstanceID. There is no Play services registration here:
 * the app instance gets a random id once per process, and a token is built from that id, the
 * sender id (authorizedEntity) and the scope, in the form "<instance id>:<sender id>:<scope>".
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static InstanceID instance;

    private final String id = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return id + ":" + authorizedEntity + ":" + scope;
    }
}
