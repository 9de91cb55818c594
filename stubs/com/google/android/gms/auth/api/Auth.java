/*
 * Stand-in for Google Play services' sign-in entry point (Auth): the sign-in API a
 * GoogleApiClient is built with, and the stand-in sign-in service (see GoogleSignInApi for the
 * identity it signs in and how a test answers the sign-in screen).
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
