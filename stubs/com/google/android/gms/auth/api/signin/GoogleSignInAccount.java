/*
 * Stand-in for Google Play services' GoogleSignInAccount: the account a sign-in gave (filled by
 * GoogleSignInApi from the run's stub.google.* settings).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;
    private final String email;
    private final String displayName;
    private final String serverAuthCode;

    GoogleSignInAccount(String idToken, String email, String displayName, String serverAuthCode) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
