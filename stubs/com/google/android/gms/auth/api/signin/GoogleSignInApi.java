/*
 * Stand-in for Google Play services' sign-in: the account picker is not rebuilt; the account it
 * signs in is the one the run gives through these Java system properties:
 *   stub.google.id_token          ID token of the account (the app sends it to its backend's
 *                                 /authorize/google/verify and /authorize/google); without it no
 *                                 account is picked and every sign-in ends as cancelled
 *   stub.google.email             email of the account
 *   stub.google.name              display name of the account
 *   stub.google.server_auth_code  server auth code (optional; sent as the access token)
 * getSignInIntent gives an intent with the action ACTION_SIGN_IN that the app starts for a
 * result. Under Robolectric a test answers it, e.g.
 *   shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK, new Intent());
 * getSignInResultFromIntent then reads the account from the properties: any non-null result data
 * gives the account, null data (a plain cancel) gives a cancelled result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = System.getProperty("stub.google.id_token");
        if (data == null || TextUtils.isEmpty(idToken)) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                idToken,
                System.getProperty("stub.google.email"),
                System.getProperty("stub.google.name"),
                System.getProperty("stub.google.server_auth_code")));
    }

    /**
     * The stand-in keeps no grant between sign-ins, so there is nothing to revoke.
     */
    public void revokeAccess(GoogleApiClient client) {
    }

    /**
     * The stand-in keeps no signed-in account between sign-ins, so there is nothing to sign out.
     */
    public void signOut(GoogleApiClient client) {
    }
}
