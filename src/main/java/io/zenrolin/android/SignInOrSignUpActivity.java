/*
 * Entry screen that lets the user pick a social login or go on to email sign-in or sign-up. Before
 * any layout is built, and again on every restart, it sends a user who already has an account to
 * HomeActivity. The three provider buttons share one style with their own colours, and the sign-in
 * and sign-up buttons share the raised-button colours. A layout-change listener on the container
 * is attached once all buttons are set up.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.view.ButtonCompat;

public class SignInOrSignUpActivity extends BaseActivity {

    /**
     * Package-private so the layout listener and click listeners can reach the views.
     */
    View container;

    ButtonCompat googleButton;
    ButtonCompat facebookButton;
    ButtonCompat twitterButton;

    ButtonCompat signInButton;
    ButtonCompat signUpButton;

    private View.OnClickListener signInClickListener = new OpenSignInClickListener(this);
    private View.OnClickListener signUpClickListener = new OpenSignUpClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning before setContentView leaves every view field null, which is acceptable only
        // because the activity is finishing.
        if (redirectIfSignedIn()) {
            return;
        }

        setContentView(R.layout.activity_sign_in_or_sign_up);

        container = findViewById(R.id.container);

        facebookButton = ButtonCompat.wrap(findViewById(R.id.facebook_login_button));
        facebookButton.setText(getString(R.string.sign_in_sign_up_log_in_with_facebook));
        facebookButton.setTextColor(getResources().getColor(R.color.login_button_facebook_text));
        facebookButton.setBackgroundColors(
            getResources().getColor(R.color.login_button_facebook_background_normal),
            getResources().getColor(R.color.login_button_facebook_background_pressed));
        facebookButton.setIconResource(R.drawable.ic_facebook_white_24dp);
        // All three provider buttons use 4dp icon padding and a 216dp minimum width, so they line
        // up at the same width.
        facebookButton.setDrawablePadding(DisplayUtils.dpToPx(this, 4f));
        facebookButton.getView().setMinimumWidth(DisplayUtils.dpToPx(this, 216f));
        facebookButton.getView().setOnClickListener(facebookClickListener);

        googleButton = ButtonCompat.wrap(findViewById(R.id.google_sign_in_button));
        googleButton.setText(getString(R.string.sign_in_sign_up_log_in_with_google));
        googleButton.setTextColor(getResources().getColor(R.color.login_button_google_red_text));
        googleButton.setBackgroundColors(
            getResources().getColor(R.color.login_button_google_red_background_normal),
            getResources().getColor(R.color.login_button_google_red_background_pressed));
        googleButton.setIconResource(R.drawable.ic_google_plus_white);
        googleButton.setDrawablePadding(DisplayUtils.dpToPx(this, 4f));
        googleButton.getView().setMinimumWidth(DisplayUtils.dpToPx(this, 216f));
        googleButton.getView().setOnClickListener(googleClickListener);

        twitterButton = ButtonCompat.wrap(findViewById(R.id.twitter_login_button));
        twitterButton.setText(getString(R.string.sign_in_sign_up_log_in_with_twitter));
        twitterButton.setTextColor(getResources().getColor(R.color.login_button_twitter_text));
        twitterButton.setBackgroundColors(
            getResources().getColor(R.color.login_button_twitter_background_normal),
            getResources().getColor(R.color.login_button_twitter_background_pressed));
        twitterButton.setIconResource(R.drawable.ic_twitter);
        twitterButton.setDrawablePadding(DisplayUtils.dpToPx(this, 4f));
        twitterButton.getView().setMinimumWidth(DisplayUtils.dpToPx(this, 216f));
        twitterButton.getView().setOnClickListener(twitterClickListener);

        signInButton = ButtonCompat.wrap(findViewById(R.id.sign_in_button));
        signInButton.setBackgroundColors(
            getResources().getColor(R.color.raised_button_background_normal),
            getResources().getColor(R.color.raised_button_background_pressed));
        signInButton.setText(getString(R.string.log_in));
        signInButton.getView().setOnClickListener(signInClickListener);

        signUpButton = ButtonCompat.wrap(findViewById(R.id.sign_up_button));
        signUpButton.setBackgroundColors(
            getResources().getColor(R.color.raised_button_background_normal),
            getResources().getColor(R.color.raised_button_background_pressed));
        signUpButton.setText(getString(R.string.create_an_account));
        signUpButton.getView().setOnClickListener(signUpClickListener);

        observeLayoutChanges();

        AnalyticsUtils.trackScreen(this, "sign-in-or-sign-up");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // This runs when the user comes back, for example after a sign-in flow that created an
        // account, so a new account is caught without recreating the activity.
        if (redirectIfSignedIn()) {
            return;
        }
    }

    /**
     * Returns true when the activity is already finishing, so callers stop without starting
     * HomeActivity a second time.
     */
    private boolean redirectIfSignedIn() {

        if (isFinishing()) {
            return true;
        }

        if (AccountHelper.hasAccount(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();

            return true;
        }

        return false;
    }

    private void observeLayoutChanges() {

        // The listener gets the activity and is attached only after every button has been styled.
        container.addOnLayoutChangeListener(new SignInLayoutAnimationListener(this));
    }
}
