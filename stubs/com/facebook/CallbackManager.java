/*
 * Stand-in for the Facebook login SDK's CallbackManager: the activity hands it its activity
 * results, and it passes the ones of a Facebook login to the stand-in LoginManager, which calls
 * the FacebookCallback registered with this manager.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {

    private CallbackManager() {
    }

    /**
     * @return true if the result belonged to a Facebook login.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return LoginManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
