/*
 * Handles local email and password sign-in, password reset and resending the confirmation email.
 * Sign-in itself happens in LocalSignInFlowActivity, which receives the entered credentials. Reset
 * and resend requests go through ApiManager, and their responses arrive as EventBus events handled
 * by the onEvent methods. Those methods get events only between onStart and onStop, while the
 * activity is registered.
 */
package io.zenrolin.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.PasswordReset;
import io.zenrolin.android.api.Register;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.fragment.PasswordResetListener;
import io.zenrolin.android.fragment.ResendConfirmationListener;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.ButtonCompat;

public class SignInActivity extends BaseActivity implements PasswordResetListener, ResendConfirmationListener {

    private View container;

    /**
     * Package-private so the sign-in listener classes can reach the fields.
     */
    EditText emailEdit;

    EditText passwordEdit;
    private ButtonCompat loginButton;

    private View.OnClickListener loginClickListener = new SignInSubmitClickListener(this);
    private TextView.OnEditorActionListener editorActionListener = new SignInEditorActionListener(this);
    private View.OnClickListener resetClickListener = new SignInPasswordResetListener(this);
    private Button resetPasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, getResources().getColor(R.color.primary));
        toolbar.setTitle(R.string.login);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new SignInNavigateUpListener(this));

        container = findViewById(R.id.container);
        emailEdit = (EditText)findViewById(R.id.email_edit);

        emailEdit.setOnEditorActionListener(editorActionListener);

        passwordEdit = (EditText)findViewById(R.id.password_edit);
        passwordEdit.setOnEditorActionListener(editorActionListener);

        resetPasswordButton = (Button)findViewById(R.id.password_reset);
        resetPasswordButton.setOnClickListener(resetClickListener);

        // When an email is passed in, it is filled in and focus moves to the password field, so
        // the user only types the password.
        if(getIntent().hasExtra("io.zenrolin.android.extra.EMAIL")) {
            emailEdit.setText(getIntent().getStringExtra("io.zenrolin.android.extra.EMAIL"));
            passwordEdit.requestFocus();
        }

        loginButton = ButtonCompat.wrap(findViewById(R.id.login_button));
        loginButton.setText(getString(R.string.log_in));
        loginButton.getView().setOnClickListener(loginClickListener);

        AnalyticsUtils.trackScreen(this, "sign-in");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check avoids registering twice when onStart runs again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After this call, responses that arrive while the activity is stopped are not delivered
        // to its onEvent methods.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Neither field is checked here. The raw text is passed to the sign-in flow activity, which is
     * started for a result.
     */
    final void submitSignIn() {
        hideKeyboardAndClearFocus();

        String email = emailEdit.getEditableText().toString();
        String password = passwordEdit.getEditableText().toString();

        Intent intent = new Intent(this, LocalSignInFlowActivity.class);
        intent.putExtra("io.zenrolin.android.EMAIL", email);
        intent.putExtra("io.zenrolin.android.PASSWORD", password);

        startActivityForResult(intent, 4);

        AnalyticsUtils.trackEventWithLabel(SignInActivity.this, "onboarding", "sign-in", "local");
    }

    @Override
    public void onPasswordSubmitted(String passwordResetEmail) {
        showProgress(getString(R.string.please_wait));

        ZenroLinApi apiService = ZenroLinApiUtils.getZenroLinService(this);
        ApiManager.resetPassword(apiService,
            new PasswordReset.Request(passwordResetEmail));
    }

    /**
     * EventBus calls this by its method name and parameter type. If there is an error, the reset
     * dialog stays open so the user can correct the email. API error code 2 gets the unknown-email
     * message, and any other error gets the general one.
     */
    public void onEvent(ApiManager.ResetPasswordResponse response) {
        hideProgress();

        if(response.hasError()) {

            boolean resultWithErrorCode2 = ZenroLinApiUtils.hasApiErrorCode(response.getError(), 2);

            if (resultWithErrorCode2) {
                Snackbar.make(
                    container,
                    R.string.err_password_reset_unknown_email,
                    Snackbar.LENGTH_LONG
                ).show();
            } else {
                Snackbar.make(
                    container,
                    R.string.err_password_reset,
                    Snackbar.LENGTH_LONG
                ).show();
            }

            return;
        }

        // The dialog is removed only after a successful request.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("password_reset_dialog_fragment");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        Snackbar.make(
            container,
            R.string.password_reset_link_sent,
            Snackbar.LENGTH_LONG
        ).show();
    }

    /**
     * The non-short-circuit & runs both checks, so both fields show their errors at once. For
     * example, an empty email and a 3-character password set an error on each field and return
     * false.
     */
    final boolean isFormValid() {
        boolean emailValid = isEmailValid();
        boolean passwordValid = isPasswordValid();

        return emailValid & passwordValid;
    }

    /**
     * Sets or clears the field's error as a side effect. An empty field gets the "required" error
     * before the format check runs.
     */
    final boolean isEmailValid() {
        boolean valid = false;

        String email = emailEdit.getEditableText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(getString(R.string.edit_error_required, getString(R.string.edit_hint_email)));

        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEdit.setError(getString(R.string.edit_error_email_format));
        } else {
            emailEdit.setError(null);
            valid = true;
        }

        return valid;
    }

    private boolean isPasswordValid() {
        boolean valid = false;

        String password = passwordEdit.getEditableText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.edit_error_required, getString(R.string.edit_hint_password)));

        } else if (password.length() < 6) {
            passwordEdit.setError(getString(R.string.edit_error_password_too_short));
        } else {
            passwordEdit.setError(null);
            valid = true;
        }

        return valid;
    }

    private void hideKeyboardAndClearFocus() {
        emailEdit.clearFocus();
        passwordEdit.clearFocus();

        DisplayUtils.hideKeyboard(this, getWindow().getDecorView());
    }

    /**
     * The dialog is dismissed first so the progress indicator is not shown behind it. The result
     * comes back as a ResendEmailResponse event.
     */
    @Override
    public void resendEmail(DialogInterface dialog, String emailToResend) {
        // Dismiss the Dialog
        if (dialog != null) {
            dialog.dismiss();
        }

        // Show progress
        showProgress(getString(R.string.sign_in_sign_up_resend_confirmation_message));

        // Hit the backend
        ZenroLinApi apiService = ZenroLinApiUtils.getZenroLinService(this);
        ApiManager.resendEmail(apiService, new Register.ResendEmail(emailToResend));
    }

    /**
     * Hides the progress shown in resendEmail and reports success or failure in a snackbar.
     */
    public void onEvent(ApiManager.ResendEmailResponse response) {
        // Hide progress
        hideProgress();

        if (response.hasError()) {
            Snackbar.make(
                container,
                R.string.err_auth_sign_in_resend_confirmation,
                Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(
                container,
                R.string.sign_in_sign_up_resend_confirmation_success,
                Snackbar.LENGTH_LONG).show();
        }
    }
}
