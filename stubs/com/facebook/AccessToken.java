/*
 * Stand-in for the Facebook login SDK's AccessToken: the token of the signed-in Facebook user
 * and the permissions granted with it. The current token is set by the stand-in LoginManager
 * when a login succeeds (from the run's stub.facebook.* settings, see LoginManager) and cleared
 * by logOut; it lives as long as the process.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    /**
     * The stand-in's grants never change on the Facebook side, so the current token is already
     * up to date.
     */
    public static void refreshCurrentAccessTokenAsync() {
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    String getUserId() {
        return userId;
    }
}
