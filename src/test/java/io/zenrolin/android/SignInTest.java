/*
 * Drives sign-up, email and social sign-in, logout and the account authenticator through the real
 * activities under Robolectric, with StandInServer answering HTTP on port 8750. Screens are
 * chained by hand: a click queues an intent, next() checks its target, and the following screen is
 * built from that same intent. finishFlow() runs a flow activity to completion and hands its
 * result back to the screen that started it. Asynchronous work is awaited by idling the main
 * looper in a polling loop, and backend side effects are checked through the server's /mails
 * endpoint; system properties set the identity each social flow returns.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.Twitter;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Register;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.fragment.EmailConflictDialogFragment;
import io.zenrolin.android.fragment.ErrorDialogFragment;
import io.zenrolin.android.fragment.PasswordResetDialogFragment;
import io.zenrolin.android.service.AccountService;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.backend.StandInServer;

/**
 * Sign up, sign in (email and a social provider) and logout, from the screens a user reaches,
 * against the backend stand-in and the sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void startServer() {
        // Runs before each test; every URL in this class points at this same port.
        StandInServer.ensureStarted(8750);
    }

    private static String freshEmail(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    /** Runs the main looper, where Retrofit and the stand-ins answer, until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Five seconds from now; the loop checks the condition after every idle and fails the test
        // only once past this deadline.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs callbacks already posted, so a condition that already holds
            // returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not reached");
            // The pause between polls gives work on other threads time to post its callbacks to
            // the main looper.
            Thread.sleep(50);
        }
    }

    private static String get(String path) throws Exception {
        // A plain GET that bypasses the app's API client; openStream throws on an error status, so
        // a failed request fails the test.
        try (InputStream in = new URL("http://localhost:8750" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The mails the backend sent to this address. */
    private static JsonArray mails(String email) throws Exception {
        // The reply must be a JSON array; the tests count its entries or read each entry's link
        // field.
        return JsonParser.parseString(get("/mails?to=" + email)).getAsJsonArray();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; a null intent lets
        // Robolectric build a default one.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in the order they happened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), intent);
        // The intent itself is returned so the caller can build the next screen from it, extras
        // included.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The flow activity the screen started for a result runs (its sign-in stand-in answering with
     * the identity the test set) until it finishes; its result goes back to the screen.
     */
    private static <T extends Activity> T finishFlow(Activity screen, Class<T> type) throws Exception {
        // The intent taken here is the one the flow is built from and the one its result is
        // returned against.
        Intent intent = next(screen, type);
        // Robolectric keeps every start in a second list too: empty it, so that it holds only what
        // the flow starts
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ;
        // Built from the screen's own intent, so the flow sees whatever extras the screen sent it.
        final ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        final T flow = controller.get();
        // the provider's own sign-in screens, answered as the user signing in
        await(() -> {
            // peek leaves the entry in place and get below removes it, so each provider screen is
            // answered exactly once.
            if (shadowOf(flow).peekNextStartedActivityForResult() != null) {
                Intent provider = shadowOf(flow).getNextStartedActivityForResult().intent;
                // Pausing before receiveResult and resuming after follows the order Android uses
                // to deliver a result: the activity is paused, gets onActivityResult, then
                // resumes.
                controller.pause();
                // Each provider screen is answered with RESULT_OK and an empty intent; which
                // identity comes back depends on what the test configured.
                shadowOf(flow).receiveResult(provider, Activity.RESULT_OK, new Intent());
                controller.resume();
            }
            // The flow ends by finishing itself; a flow that never does fails the await after five
            // seconds.
            return flow.isFinishing();
        });
        // Returns the flow's code and data to the screen under the original intent, the way a
        // startActivityForResult result comes back.
        shadowOf(screen).receiveResult(intent, shadowOf(flow).getResultCode(), shadowOf(flow).getResultIntent());
        // Idling lets work the screen posts from its result handler, such as committing a dialog
        // fragment, run before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return flow;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The first fragment of the type wins; null when none is attached, for example before a
        // commit has run.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static String snackbarText(Activity activity) {
        // A snackbar is added to the window's view tree, so it is searched from the decor view;
        // null when no snackbar text view is there.
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signUpThenResendConfirmationFromSignIn() throws Exception {
        // A null intent starts the entry screen as if it were launched directly.
        SignInOrSignUpActivity entry = start(SignInOrSignUpActivity.class, null);
        entry.findViewById(R.id.sign_up_button).performClick();
        final SignUpActivity signUp = start(SignUpActivity.class, next(entry, SignUpActivity.class));

        // the field checks: nothing is sent while one fails
        type(signUp, R.id.name_edit, "New User");
        type(signUp, R.id.email_edit, "ada@example.com");
        type(signUp, R.id.password_edit, "short");
        signUp.findViewById(R.id.sign_up_button).performClick();
        // The too-short password fails the local check, so the error is set on the field and
        // nothing is sent or started.
        assertEquals(signUp.getString(R.string.edit_error_password_too_short),
                ((EditText) signUp.findViewById(R.id.password_edit)).getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        // the backend's error codes
        type(signUp, R.id.password_edit, "secret1");
        signUp.findViewById(R.id.sign_up_button).performClick();
        await(() -> signUp.getString(R.string.error_sign_up_email_is_taken).equals(snackbarText(signUp)));

        String email = freshEmail("sign-up");
        type(signUp, R.id.email_edit, email);
        signUp.findViewById(R.id.sign_up_button).performClick();
        // With a fresh address the request succeeds; the dialog fragment appears only once the
        // response has been handled on the main looper.
        await(() -> fragment(signUp, SignUpSuccessDialogFragment.class) != null);
        // Exactly one mail, the confirmation, has been sent to the new address.
        assertEquals(1, mails(email).size());

        // "okay" closes the dialog and opens sign-in with the email filled in
        AlertDialog dialog = (AlertDialog) fragment(signUp, SignUpSuccessDialogFragment.class).getDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signUp.isFinishing());
        // The intent from sign-up carries the email, which SignInActivity puts in its field.
        final SignInActivity signIn = start(SignInActivity.class, next(signUp, SignInActivity.class));
        assertEquals(email, ((EditText) signIn.findViewById(R.id.email_edit)).getText().toString());

        // signing in before the address is confirmed offers to resend the confirmation mail
        type(signIn, R.id.password_edit, "secret1");
        signIn.findViewById(R.id.login_button).performClick();
        // The local flow runs against the unconfirmed account, and its result returned to signIn
        // produces the conflict dialog checked next.
        finishFlow(signIn, LocalSignInFlowActivity.class);
        EmailConflictDialogFragment conflict = fragment(signIn, EmailConflictDialogFragment.class);
        assertNotNull(conflict);
        ((AlertDialog) conflict.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> signIn.getString(R.string.sign_in_sign_up_resend_confirmation_success).equals(snackbarText(signIn)));
        // Two mails: the confirmation sent at sign-up and the one just resent.
        assertEquals(2, mails(email).size());
    }

    @Test
    public void emailSignInAfterWrongPassword() throws Exception {
        // a confirmed account (the sign-up job is tested above)
        String email = freshEmail("sign-in");
        // Registers through ApiManager with no screen, so this test starts with the account
        // already made.
        ApiManager.register(ZenroLinApiUtils.getZenroLinService(RuntimeEnvironment.getApplication()),
                new Register.Request("Sign In", email, "secret1"), email);
        // The register call answers asynchronously on the main looper, so the test waits for its
        // confirmation mail to exist.
        await(() -> mails(email).size() == 1);
        String link = mails(email).get(0).getAsJsonObject().get("link").getAsString();
        get(link.substring(link.indexOf("/register/confirm/")));

        SignInOrSignUpActivity entry = start(SignInOrSignUpActivity.class, null);
        entry.findViewById(R.id.sign_in_button).performClick();
        final SignInActivity signIn = start(SignInActivity.class, next(entry, SignInActivity.class));

        // password reset: the dialog checks the email, the backend knows it or not
        signIn.findViewById(R.id.password_reset).performClick();
        // Idling runs the fragment commit so the dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        PasswordResetDialogFragment reset = fragment(signIn, PasswordResetDialogFragment.class);
        EditText resetEmail = (EditText) reset.getDialog().findViewById(R.id.email_edit);
        Button send = ((AlertDialog) reset.getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        resetEmail.setText("no-address");
        send.performClick();
        // "no-address" fails the dialog's local format check, so no request is sent and the error
        // sits on the dialog's field.
        assertEquals(signIn.getString(R.string.edit_error_email_format), resetEmail.getError().toString());
        resetEmail.setText(freshEmail("unknown"));
        send.performClick();
        // A well-formed but unregistered address reaches the backend and gets the unknown-email
        // snackbar; the dialog stays open, which is why the same field and button are reused.
        await(() -> signIn.getString(R.string.err_password_reset_unknown_email).equals(snackbarText(signIn)));
        resetEmail.setText(email);
        send.performClick();
        await(() -> signIn.getString(R.string.password_reset_link_sent).equals(snackbarText(signIn)));
        // Only the successful reset dismisses the dialog.
        assertNull(fragment(signIn, PasswordResetDialogFragment.class));
        // Two mails: the confirmation from registration and the reset link.
        assertEquals(2, mails(email).size());

        // the form's checks: nothing is sent while one fails
        type(signIn, R.id.email_edit, email);
        type(signIn, R.id.password_edit, "12345");
        signIn.findViewById(R.id.login_button).performClick();
        // "12345" fails the form's check, so no flow activity is started.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        type(signIn, R.id.password_edit, "wrong-password");
        signIn.findViewById(R.id.login_button).performClick();
        LocalSignInFlowActivity flow = finishFlow(signIn, LocalSignInFlowActivity.class);
        // The wrong password is reported as a toast and the flow ends cancelled, leaving no
        // account on the device.
        assertEquals(signIn.getString(R.string.err_auth_sign_in_password_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).getResultCode());
        assertFalse(AccountHelper.hasAccount(signIn));

        type(signIn, R.id.password_edit, "secret1");
        signIn.findViewById(R.id.login_button).performClick();
        finishFlow(signIn, LocalSignInFlowActivity.class);
        // With the right password the flow stores a local account named after the user it was
        // registered as.
        assertEquals("accountTypeLocal", AccountHelper.getAccountType(signIn));
        assertEquals("Sign In", AccountHelper.getUser(signIn).name);
        assertEquals(Collections.singletonList(IdentityProvider.LOCAL), AccountHelper.getIdentityProviders(signIn));
        // a first login starts the onboarding
        next(signIn, PageSelectionActivity.class);
        // The flag is read with false as the default, so true here shows the flow wrote it.
        assertTrue(new PreferenceStore(signIn).getBoolean(
                signIn.getString(R.string.preferences_keys_onboarding_page_selection_required), false));
    }

    @Test
    public void facebookSignInReachesOnboarding() throws Exception {
        String email = freshEmail("facebook");
        // Set before the click so they are in place while the Facebook flow runs; the nanoTime
        // email keeps the user new to the backend.
        System.setProperty("stub.facebook.token", "fb-token-" + email);
        System.setProperty("stub.facebook.user_id", "fb-" + email);
        System.setProperty("stub.facebook.name", "Face Book");
        System.setProperty("stub.facebook.email", email);
        // The finally clears the properties and logs the SDK out so later tests see no leftover
        // Facebook identity.
        try {
            SignInOrSignUpActivity entry = start(SignInOrSignUpActivity.class, null);
            entry.findViewById(R.id.facebook_login_button).performClick();
            finishFlow(entry, FacebookLoginFlowActivity.class);
            assertEquals("accountTypeFacebook", AccountHelper.getAccountType(entry));
            assertEquals(Collections.singletonList(IdentityProvider.FACEBOOK), AccountHelper.getIdentityProviders(entry));
            // the name came from the Graph /me request
            assertEquals("Face Book", AccountHelper.getUser(entry).name);
            next(entry, PageSelectionActivity.class);

            // signed out and in again: no onboarding, the wallpaper is activated first
            ZenroLinApplication.getInstance(entry).resetAppData(true);
            entry = start(SignInOrSignUpActivity.class, null);
            entry.findViewById(R.id.facebook_login_button).performClick();
            finishFlow(entry, FacebookLoginFlowActivity.class);
            // A returning user goes to ActivateActivity, which is told where to go next through
            // the FORWARD_TO extra.
            assertEquals("io.zenrolin.android.extra.FORWARD_TO_LAUNCHER",
                    next(entry, ActivateActivity.class).getStringExtra("io.zenrolin.android.extra.FORWARD_TO"));
        } finally {
            System.clearProperty("stub.facebook.token");
            System.clearProperty("stub.facebook.user_id");
            System.clearProperty("stub.facebook.name");
            System.clearProperty("stub.facebook.email");
            LoginManager.getInstance().logOut();
        }
    }

    @Test
    public void twitterWithoutSharedEmailShowsItsDialog() throws Exception {
        // an authorization that fails (no token comes back) ends the flow, cancelled
        SignInOrSignUpActivity failed = start(SignInOrSignUpActivity.class, null);
        failed.findViewById(R.id.twitter_login_button).performClick();
        // No twitter properties are set yet, so no token comes back and the flow's result is
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finishFlow(failed, TwitterSignInFlowActivity.class)).getResultCode());

        // nanoTime keeps each run's token distinct.
        System.setProperty("stub.twitter.token", "tw-token-" + System.nanoTime());
        System.setProperty("stub.twitter.secret", "tw-secret");
        System.setProperty("stub.twitter.user_name", "tweeter");
        try {
            SignInOrSignUpActivity entry = start(SignInOrSignUpActivity.class, null);
            entry.findViewById(R.id.twitter_login_button).performClick();
            finishFlow(entry, TwitterSignInFlowActivity.class);
            // Only token, secret and user name are set, with no email property, so the screen
            // shows the error dialog and adds no account.
            assertNotNull(fragment(entry, ErrorDialogFragment.class));
            assertFalse(AccountHelper.hasAccount(entry));
        } finally {
            System.clearProperty("stub.twitter.token");
            System.clearProperty("stub.twitter.secret");
            System.clearProperty("stub.twitter.user_name");
            // Logs the Twitter SDK out so its session does not carry into other tests.
            Twitter.logOut();
        }
    }

    @Test
    public void logoutFromSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the state logout must undo: an account, a Facebook token, an onboarding flag and
        // this app's service as the live wallpaper.
        AccountHelper.addAccount(app, "accountTypeFacebook", "logout@example.com", "token");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-id", Collections.<String>emptySet()));
        String pageSelection = app.getString(R.string.preferences_keys_onboarding_page_selection_required);
        new PreferenceStore(app).putBoolean(pageSelection, true);
        // Setting a wallpaper component requires this permission under Robolectric.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        // Logout should send exactly one local broadcast with this action.
        final List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("io.zenrolin.android.ACTION_DEFAULT_WALLPAPER"));

        SettingsActivity settings = start(SettingsActivity.class, null);
        ListView list = settings.getListView();
        Preference logout = settings.findPreference(app.getString(R.string.preferences_keys_general_logout));
        // Clicking a preference means clicking its row, so the list position whose adapter item is
        // the logout preference is found and clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == logout) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }

        // Idling runs the logout's posted work, including the broadcast delivery, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intro = next(settings, IntroActivity.class);
        // Exactly these flags start the intro in a new task that clears the old one, so none of
        // the signed-in screens remain behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.getFlags());
        assertTrue(settings.isFinishing());
        assertFalse(AccountHelper.hasAccount(app));
        assertNull(AccessToken.getCurrentAccessToken());
        // contains rather than getBoolean: the flag must be removed, not just set to false.
        assertFalse(new PreferenceStore(app).contains(pageSelection));
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void accountAuthenticatorRefusesASecondAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // what AccountManager binds for the account type
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric
                .setupService(AccountService.class).onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        // A one-element array lets the anonymous response store the callback's bundle; each call
        // overwrites it.
        final Bundle[] result = new Bundle[1];
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { result[0] = value; }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { }
        };

        // With no account on the device, addAccount answers with an intent to MainActivity for the
        // user to sign in.
        authenticator.addAccount(response, "io.zenrolin.android.account", null, null, new Bundle());
        Intent signIn = result[0].getParcelable(AccountManager.KEY_INTENT);
        assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());

        AccountHelper.addAccount(app, "accountTypeLocal", "first@example.com", "token");
        // With one account present the same call answers with an error code instead of an intent.
        authenticator.addAccount(response, "io.zenrolin.android.account", null, null, new Bundle());
        assertEquals(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, result[0].getInt(AccountManager.KEY_ERROR_CODE));
        // The toast is shown through the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.account_error_single_account), ShadowToast.getTextOfLatestToast());
    }
}
