/*
 * Stand-in for the Facebook login SDK's FacebookSdk: there is no Facebook app or server to set
 * up; initializing only keeps the application context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
