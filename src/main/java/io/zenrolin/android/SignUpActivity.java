/*
 * Builds a sign-up form with name, email and password fields, checks each field locally, and sends
 * a registration request through ApiManager. The result comes back as an EventBus event. onCreate
 * wires the views and listener objects. submitSignUp clears focus and starts the request under a
 * progress indicator. onEvent hides the progress and turns the response into a toast, snackbar or
 * dialog. The activity is subscribed only between onStart and onStop. A GoogleApiClient for App
 * Invites is kept so that a pending invitation can be converted after a successful sign-up.
 */
package io.zenrolin.android;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.api.GoogleApiClient;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Register;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.fragment.OutdatedAppVersionDialogFragment;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AppInviteUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.view.ButtonCompat;

public class SignUpActivity extends BaseActivity {

    /**
     * Package-private rather than private, so classes in the same package can reach them; each is
     * assigned in onCreate and read by the validate methods and submitSignUp.
     */
    EditText nameEdit;
    EditText emailEdit;
    EditText passwordEdit;

    private View container;

    private ButtonCompat signUpButton;

    private GoogleApiClient apiClient;

    /**
     * One listener instance, built from this activity when the field is initialised (before
     * onCreate runs), is shared by all three text fields.
     */
    private TextView.OnEditorActionListener editorActionListener = new SignUpEditorActionListener(this);

    private View.OnClickListener signUpClickListener = new SignUpSubmitClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, getResources().getColor(R.color.primary));
        toolbar.setTitle(R.string.create_account);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new SignUpCloseClickListener(this));

        container = findViewById(R.id.container);

        nameEdit = (EditText) findViewById(R.id.name_edit);
        nameEdit.setOnEditorActionListener(editorActionListener);

        emailEdit = (EditText) findViewById(R.id.email_edit);
        emailEdit.setOnEditorActionListener(editorActionListener);

        passwordEdit = (EditText) findViewById(R.id.password_edit);
        passwordEdit.setOnEditorActionListener(editorActionListener);

        signUpButton = ButtonCompat.wrap(findViewById(R.id.sign_up_button));
        signUpButton.setText(getString(R.string.create_account));
        signUpButton.getView().setOnClickListener(signUpClickListener);

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle, with 2 as the client id; connection failures go to
        // SignUpConnectionFailedListener.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppInvite.API)
                .enableAutoManage(this, 2, new SignUpConnectionFailedListener(this))
                .build();

        AnalyticsUtils.trackScreen(this, "sign-up");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onEvent receives posts only while registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, a response posted while the activity is stopped is not delivered to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends whatever the fields currently hold, with no validation of its own; focus is cleared
     * and the keyboard hidden before the request starts.
     */
    final void submitSignUp() {
        hideKeyboardAndClearFocus();
        register(nameEdit.getEditableText().toString(),
                emailEdit.getEditableText().toString(),
                passwordEdit.getEditableText().toString());
    }

    final boolean validateForm() {
        // Uses &= instead of && so that all three checks always run and every invalid field shows
        // its own error at once; an empty name and an email without @ are both marked, even though
        // the first check already failed.
        boolean valid = true;
        valid &= validateName();
        valid &= validateEmail();
        valid &= validatePassword();
        return valid;
    }

    final boolean validateName() {
        boolean valid;
        String name = nameEdit.getEditableText().toString();
        // The trim check rejects a name made only of spaces: "   " is not empty, but it trims to
        // length 0, so it gets the required-field error.
        if (TextUtils.isEmpty(name) || name.trim().length() < 1) {
            nameEdit.setError(getString(R.string.edit_error_required, getString(R.string.edit_hint_name)));
            valid = false;
        } else {
            // Clearing the error removes a message left over from an earlier failed attempt.
            nameEdit.setError(null);
            valid = true;
        }
        return valid;
    }

    final boolean validateEmail() {
        boolean valid;
        String email = emailEdit.getEditableText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(getString(R.string.edit_error_required, getString(R.string.edit_hint_email)));
            valid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEdit.setError(getString(R.string.edit_error_email_format));
            valid = false;
        } else {
            emailEdit.setError(null);
            valid = true;
        }
        return valid;
    }

    private boolean validatePassword() {
        boolean valid;
        String password = passwordEdit.getEditableText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.edit_error_required, getString(R.string.edit_hint_password)));
            valid = false;
        } else if (password.length() < 6) {
            passwordEdit.setError(getString(R.string.edit_error_password_too_short));
            valid = false;
        } else {
            passwordEdit.setError(null);
            valid = true;
        }
        return valid;
    }

    private void hideKeyboardAndClearFocus() {
        nameEdit.clearFocus();
        emailEdit.clearFocus();
        passwordEdit.clearFocus();
        DisplayUtils.hideKeyboard(this, getWindow().getDecorView());
    }

    /**
     * Shows progress before the call, and onEvent hides it once the response event arrives; the
     * email is passed again as a separate argument next to the request.
     */
    private void register(String name, String email, String password) {
        showProgress(getString(R.string.sign_up_please_wait));
        ApiManager.register(ZenroLinApiUtils.getZenroLinService(this), new Register.Request(name, email,
                password), email);
    }

    /**
     * This method will be called when an ApiManager.RegisterResponse is posted
     */
    public void onEvent(ApiManager.RegisterResponse registerResponse) {
        // Progress is hidden first, so it goes away on both the error and the success paths.
        hideProgress();
        if (registerResponse.hasError()) {

            // The checks run in this order and the first match wins: HTTP 503, then HTTP 401
            // (split by API error code 999), then API error codes 1, 2 and 3, then a generic
            // message. An error that is both a 401 and code 1 therefore gets the 401 handling.
            if (ZenroLinApiUtils.isHttpErrorCode(registerResponse.getError(), 503)) {
                ToastUtils.showLongToast(this, getString(R.string.error_api_503));
            } else if (ZenroLinApiUtils.isHttpErrorCode(registerResponse.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(
                        registerResponse.getError(), 999)) {
                    // Shown with a null tag, so the fragment cannot be found by tag later.
                    new OutdatedAppVersionDialogFragment().show(getSupportFragmentManager(),
                            null);
                } else {
                    ToastUtils.showToast(this, getString(R.string.err_auth_401));
                }
            } else if (ZenroLinApiUtils.hasApiErrorCode(
                    registerResponse.getError(), 1)) {
                Snackbar.make(container, R.string.error_sign_up_email_is_taken,
                        Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.hasApiErrorCode(
                    registerResponse.getError(), 2)) {
                Snackbar.make(container, R.string.error_sign_up_password_too_short,
                        Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.hasApiErrorCode(
                    registerResponse.getError(), 3)) {
                Snackbar.make(container, R.string.error_sign_up_name_required,
                        Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(container, R.string.error_sign_up, Snackbar.LENGTH_LONG)
                        .show();
            }
        } else {
            // On success, the pending App Invite is converted through apiClient before the success
            // dialog appears.
            AppInviteUtils.convertPendingInvitation(apiClient);
            // The first caller-data element is cast to String and passed to the dialog; any other
            // type in that slot throws ClassCastException.
            SignUpSuccessDialogFragment.newInstance((String) registerResponse.getCallerData
                    ()[0]).show(getSupportFragmentManager(), null);
        }
    }
}
