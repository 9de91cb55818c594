/*
 * Runs the common sign-in step for local, Google, Facebook and Twitter credentials. A subclass
 * calls one of the signIn methods, which shows a progress dialog and passes a typed request to
 * ApiManager along with the account type and email. The outcome arrives as an
 * ApiManager.AuthorizeResponse on the default EventBus, and this activity receives it only while
 * registered, between onStart and onStop. onEvent checks the caller data, handles errors, and
 * otherwise creates the account if none exists, stores the identity providers and finishes with
 * RESULT_OK. finishWithResult and finishWithSuccess both dismiss the dialog before finishing.
 */
package io.zenrolin.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Authorize;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.fragment.MessageDialogFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ToastUtils;

import retrofit.RetrofitError;

public abstract class BaseSignInFlowActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();

        // The isRegistered guard prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once unregistered in onStop, an AuthorizeResponse posted while the activity is stopped
        // is not delivered to this activity.
        EventBus.getDefault().unregister(BaseSignInFlowActivity.this);
    }

    /**
     * Each public wrapper fills only its own provider's slots in authorize and leaves the rest
     * null.
     */
    protected void signInLocal(String email, String password) {
        authorize("accountTypeLocal", email, password, null, null, null, null, null, null);
    }

    protected void signInGoogle(String email, String name, String idToken, String accessToken) {
        authorize("accountTypeGoogle", email, null, name, idToken, accessToken, null, null, null);
    }

    protected void signInFacebook(String email, String name, String facebookToken) {
        authorize("accountTypeFacebook", email, null, name, null, null, facebookToken, null, null);
    }

    protected void signInTwitter(String email, String name, String twitterToken, String twitterSecret) {
        authorize("accountTypeTwitter", email, null, name, null, null, null, twitterToken, twitterSecret);
    }

    /**
     * Parameter order is accountType, email, password, name, Google id token, Google access token,
     * Facebook token, Twitter token, Twitter secret. The accountType and email passed to
     * ApiManager after the request match the two caller-data entries onEvent reads: type first,
     * email second.
     */
    private void authorize(final String accountType, String email, String password, String name, String googleIdToken, String googleAccessToken, String facebookToken, String twitterToken, String twitterSecret) {
        // show progress dialog
        showProgressDialog(getString(R.string.sign_in_sign_up_sign_in_signing_in_dialog_message));

        // send event
        ZenroLinApi api;
        // With an existing account the API client carries that account's stored auth token.
        // Otherwise an unauthenticated client is used.
        if (AccountHelper.hasAccount(this)) {
            String authToken = AccountHelper.getAuthToken(this);
            api = ZenroLinApiUtils.getZenroLinService(this, authToken);
        } else {
            api = ZenroLinApiUtils.getZenroLinService(BaseSignInFlowActivity.this);
        }

        // The branches mirror the four public wrappers. The Twitter request takes token and secret
        // before email and name, unlike the other requests.
        if ("accountTypeLocal".equals(accountType)) {
            ApiManager.authorizeLocal(api, new Authorize.Request.Local(email, password), accountType, email);
        } else if ("accountTypeGoogle".equals(accountType)) {
            ApiManager.authorizeGoogle(api, new Authorize.Request.Google(email, name, googleIdToken, googleAccessToken), accountType, email);
        } else if ("accountTypeFacebook".equals(accountType)) {
            ApiManager.authorizeFacebook(api, new Authorize.Request.Facebook(email, name, facebookToken), accountType, email);
        } else if ("accountTypeTwitter".equals(accountType)) {
            ApiManager.authorizeTwitter(api, new Authorize.Request.Twitter(twitterToken, twitterSecret, email, name), accountType, email);
        } else {
            throw new IllegalStateException(String.format("Unsupported account type: %s", accountType));
        }

    }

    /**
     * Events with missing, wrongly sized or empty caller data are logged and dropped. They do not
     * dismiss the progress dialog or finish the activity.
     */
    public void onEvent(ApiManager.AuthorizeResponse event) {
        if (!event.hasCallerData()) {
            if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("BaseSignInFlowActivity", "[onEvent] received invalid event without caller data");
            return;
        }

        // Exactly two entries are accepted: index 0 holds the account type and index 1 the email.
        // A three-element array, for example, is rejected and logged as "received 3".
        if (event.getCallerData().length != 2) {
            if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("BaseSignInFlowActivity", "[onEvent] received invalid event with wrong number of caller data, expected 2, received %d", event.getCallerData().length);
            return;
        }

        // The casts assume String entries; any other type throws ClassCastException.
        String accountType = (String) event.getCallerData()[0];
        if (TextUtils.isEmpty(accountType)) {
            if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("BaseSignInFlowActivity", "[onEvent] received event with empty accountType caller data");
            return;
        }

        String email = (String) event.getCallerData()[1];
        if (TextUtils.isEmpty(email)) {
            if (Logger.isLoggableLevel(Log.WARN)) Logger.warn("BaseSignInFlowActivity", "[onEvent] received event with empty email caller data");
            return;
        }

        // HTTP 503 always shows the long unavailable toast and finishes, without consulting the
        // subclass. For other errors handleAuthorizeError decides first. If it returns false, a
        // 401 with API error code 999 finishes with ERROR_CODE -1 in the result intent, any other
        // 401 shows the 401 toast, and every other error shows the generic sign-in toast.
        if (event.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(event.getError(), HttpURLConnection.HTTP_UNAVAILABLE)) {
                ToastUtils.showLongToast(this, getString(R.string.error_api_503));
                finishWithError();
            } else if (!handleAuthorizeError(email, event.getError())) {
                if (ZenroLinApiUtils.isHttpErrorCode(event.getError(), HttpURLConnection.HTTP_UNAUTHORIZED)) {
                    if (ZenroLinApiUtils.hasApiErrorCode(event.getError(), 999)) {
                        Intent intent = new Intent();
                        intent.putExtra("io.zenrolin.android.ERROR_CODE", -1);
                        finishWithResult(intent);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.err_auth_401));
                    }
                } else {
                    ToastUtils.showToast(this, R.string.err_auth_sign_in);
                }
                finishWithError();
            }
            return;
        }

        Authorize.Response response = event.getAuthorizeResponse();

        String finalAccountType;
        // A guest type, which none of this class's signIn methods send, is stored under the
        // localized guest name instead of the email.
        if ("accountTypeGuest".equals(accountType)) {
            finalAccountType = "accountTypeGuest";
            email = getString(R.string.account_guest);
        } else if ("accountTypeLocal".equals(accountType)) {
            finalAccountType = "accountTypeLocal";
        } else if ("accountTypeGoogle".equals(accountType)) {
            finalAccountType = "accountTypeGoogle";
        } else if ("accountTypeFacebook".equals(accountType)) {
            finalAccountType = "accountTypeFacebook";
        } else if ("accountTypeTwitter".equals(accountType)) {
            finalAccountType = "accountTypeTwitter";
        } else {
            throw new IllegalStateException(String.format("Unsupported account type: %s", accountType));
        }

        // The account and user object are stored only when no account exists yet. When one exists,
        // for example when adding a provider while signed in, only the identity provider list
        // below is updated.
        if (!AccountHelper.hasAccount(this)) {
            // add the account
            if (Logger.isLoggableLevel(Log.INFO)) Logger.info("BaseSignInFlowActivity", "[onEvent] no account added yet - add account");
            AccountHelper.addAccount(this, finalAccountType, email, response.code);

            // store the user object retrieved from the api
            AccountHelper.setUser(this, response.user_object);
        }

        AccountHelper.setIdentityProviders(this, response.identity_providers);

        if (Logger.isLoggableLevel(Log.INFO)) Logger.info("BaseSignInFlowActivity", "[onEvent] first_login=%b", response.first_login);
        if (Logger.isLoggableLevel(Log.INFO)) Logger.info("BaseSignInFlowActivity", "[onEvent] new_connections=%s", response.new_connections);

        // The API's first_login flag and new_connections value go back to the caller as result
        // extras.
        finishWithSuccess(response.first_login, response.new_connections);
    }

    /**
     * Subclass hook for non-503 errors. Returning true means this class neither finishes the
     * activity nor dismisses the dialog, so the subclass must do so. Returning false applies the
     * default toast and finish.
     */
    protected abstract boolean handleAuthorizeError(String email, RetrofitError error);

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void showProgressDialog(final String message) {
        // A single dialog fragment is found by tag, so repeated calls only update its message
        // instead of stacking dialogs. isDestroyed exists only from API 17, which is why there is
        // a version check. commitAllowingStateLoss lets this run after onSaveInstanceState without
        // throwing.
        boolean canDisplayDialog;
        if (DisplayUtils.isJellyBeanMr1OrHigher()) {
            canDisplayDialog = !isFinishing() && !isDestroyed();
        } else {
            canDisplayDialog = !isFinishing();
        }
        if (canDisplayDialog) {
            MessageDialogFragment fragment = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("progress_dialog_fragment");
            if (fragment != null) {
                fragment.setMessage(message);
            } else {
                MessageDialogFragment frag = MessageDialogFragment.newInstance(message);
                getSupportFragmentManager().beginTransaction().add(frag, "progress_dialog_fragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Does nothing when no dialog is showing. dismissAllowingStateLoss avoids the state-loss
     * exception after onSaveInstanceState.
     */
    private void dismissProgressDialog() {
        MessageDialogFragment fragment = (MessageDialogFragment) getSupportFragmentManager().findFragmentByTag("progress_dialog_fragment");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after finish disables the exit animation for every way this activity
        // closes.
        overridePendingTransition(0, 0);
    }

    protected void finishWithError() {
        finishWithResult(null);
    }

    /**
     * Every failure path ends here with RESULT_CANCELED, with extras only when an intent is given.
     */
    protected void finishWithResult(Intent result) {
        dismissProgressDialog();
        if (result != null) {
            setResult(Activity.RESULT_CANCELED, result);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * NEW_CONNECTIONS is added only when the API returned a value, so a reader of the result needs
     * a default for when it is absent.
     */
    private void finishWithSuccess(boolean firstLogin, Integer newConnections) {
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("io.zenrolin.android.FIRST_LOGIN", firstLogin);
        if (newConnections != null) {
            intent.putExtra("io.zenrolin.android.NEW_CONNECTIONS", newConnections.intValue());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
