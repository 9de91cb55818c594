/*
 * Signs a user in with a Google account in up to two picker rounds. onCreate checks Play Services,
 * builds a client that asks for email, the Plus login scope and an ID token, and starts the picker
 * with request code 2. The chosen account's ID token goes to ApiManager.verifyGoogleToken, whose
 * response arrives at onEvent. If the server asks for an authorization code, a second client that
 * also requests a server auth code runs the picker again with request code 3. Both paths end in
 * handleSignInAccount, which checks name and email before calling the inherited signInGoogle.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.VerifyGoogleToken;
import io.zenrolin.android.util.ToastUtils;

import retrofit.RetrofitError;

/**
 * Google sign-in runs in these steps. The user picks an account, and its ID token is verified with
 * the ZenroLin API. Only when the API asks for an authorization code is a second account pick run
 * to get a server auth code. Then the sign-in goes ahead.
 */
public class GoogleSignInFlowActivity extends BaseSignInFlowActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Client for the first pick; created only when Play Services are available, otherwise it stays
     * null.
     */
    private GoogleApiClient apiClient;
    /**
     * Client for the second pick; created only once the server response asks for an authorization
     * code.
     */
    private GoogleApiClient serverAuthApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Test if Google Play Services are available:
        int rv = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // When Play Services are unavailable only the error dialog is shown and no client is
        // built, so the later revoke checks skip the null apiClient.
        if (rv != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(rv, this, 44002).show();
        } else {
            GoogleSignInOptions gso = new GoogleSignInOptions
                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(Plus.SCOPE_PLUS_LOGIN)
                    .requestEmail()
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .build();

            // Start listening for state changes:
            apiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, 3, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            // Trigger displaying the account picker dialog on first launch:
            if (savedInstanceState == null) {
                // The picker starts only on first launch, so recreating the activity, for example
                // on rotation, does not open a second picker.
                showProgressDialog(getString(R.string.sign_in_sign_up_sign_in_signing_in_dialog_message));
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
                startActivityForResult(signInIntent, 2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // User selected an account and continued:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                // A null or unsuccessful result covers both a cancelled picker and a failed
                // sign-in; both end the flow with an error.
                if (result != null && result.isSuccess()) {
                    // Login using account.
                    ZenroLinApi service = ZenroLinApiUtils.getZenroLinService(this);
                    GoogleSignInAccount account = result.getSignInAccount();
                    // The account is passed as caller data so that onEvent can read it back from
                    // getCallerData()[0] without storing it in a field.
                    ApiManager.verifyGoogleToken(
                            service,
                            new VerifyGoogleToken.Request(account.getIdToken()),
                            result.getSignInAccount());
                } else {
                    // Sign-in failed or was cancelled so treat this as an error:
                    dismissProgressDialog();
                    finishWithError();
                }
                break;
            case 3:
                GoogleSignInResult resultSignInServer = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // The second pick fails the same way as the first: revoke access and finish with
                // an error.
                if (resultSignInServer == null || !resultSignInServer.isSuccess()) {
                    // Sign-in failed or was cancelled so treat this as an error:
                    dismissProgressDialog();
                    finishWithError();
                    return;
                }
                // The result is parsed from the intent again; this account comes from the client
                // that requested a server auth code, so getServerAuthCode can carry one.
                handleSignInAccount(Auth.GoogleSignInApi
                        .getSignInResultFromIntent(data)
                        .getSignInAccount());
                break;
        }
    }

    /**
     * Receives the outcome of verifyGoogleToken. On error, 503 shows a long service-unavailable
     * toast, 401 an auth toast, and anything else a sign-in toast, and each then revokes access
     * and finishes with an error. The one exception is a 401 carrying API error code 999, which
     * instead finishes with a result whose ERROR_CODE extra is -1.
     */
    @SuppressWarnings("unused")
    public void onEvent(ApiManager.VerifyGoogleTokenResponse response) {
        if (response.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                // Service unavailable:
                ToastUtils.showLongToast(this, getString(R.string.error_api_503));
            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                    dismissProgressDialog();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("io.zenrolin.android.ERROR_CODE", -1);
                    finishWithResult(returnIntent);
                    return;
                } else {
                    ToastUtils.showToast(this, getString(R.string.err_auth_401));
                }
            } else {
                ToastUtils.showToast(this, R.string.err_auth_sign_in);
            }
            dismissProgressDialog();
            finishWithError();
        } else {
            // With no code required, the account from the first pick is used as is.
            if (!response.getVerifyGoogleTokenResponse().authorization_code_required) {
                // Authorization code is not required:
                GoogleSignInAccount account = (GoogleSignInAccount) response.getCallerData()[0];
                handleSignInAccount(account);
            } else {
                // Authorization code is requested:
                GoogleSignInOptions gso = new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Plus.SCOPE_PLUS_LOGIN)
                        .requestEmail()
                        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com", true)
                        .build();

                // Start listening for state changes:
                serverAuthApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, 4, this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();

                // The second client uses auto-manage ID 4, distinct from the first client's 3,
                // because each auto-managed client in one activity needs its own ID. Its result
                // returns under request code 3.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(serverAuthApiClient);
                startActivityForResult(signInIntent, 3);
            }
        }
    }

    /**
     * Both display name and email are required: an empty or null value shows a toast, revokes
     * access and finishes with an error before any sign-in call.
     */
    private void handleSignInAccount(GoogleSignInAccount account) {
        String name = account.getDisplayName();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(GoogleSignInFlowActivity.this,
                    R.string.err_auth_google_missing_name);
            dismissProgressDialog();
            finishWithError();
            return;
        }

        String email = account.getEmail();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(GoogleSignInFlowActivity.this,
                    R.string.err_auth_google_missing_email);
            dismissProgressDialog();
            finishWithError();
            return;
        }

        // The ID token and the server auth code go to the inherited sign-in; the auth code is
        // present only after the second pick.
        signInGoogle(email, name, account.getIdToken(), account.getServerAuthCode());
    }

    // Connection failed listener required by the Google API client:
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Any connection failure of either auto-managed client ends the whole flow with an error.
        ToastUtils.showToast(this, R.string.err_auth_google_account_message);
        dismissProgressDialog();
        finishWithError();
    }

    /**
     * Called for an authorize error. Access is revoked for every error first. API error code 1
     * shows an email-taken message naming the address and finishes; returning true marks the error
     * handled, while false reports it as not handled here.
     */
    @Override
    protected boolean handleAuthorizeError(String email, RetrofitError error) {
        dismissProgressDialog();
        if (ZenroLinApiUtils.hasApiErrorCode(error, 1)) {
            ToastUtils.showLongToast(this,
                    getString(R.string.err_auth_sign_in_email_taken, email));
            finishWithError();
            return true;
        }
        return false;
    }

    /**
     * Revokes Google access on each client that exists and is connected, the first and, if built,
     * the second; it runs before every error finish and before returning the ERROR_CODE result.
     */
    private void dismissProgressDialog() {
        if(apiClient!=null && apiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(apiClient);
        }
        if(serverAuthApiClient!=null && serverAuthApiClient.isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(serverAuthApiClient);
        }
    }

}
