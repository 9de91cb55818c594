package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.ButtonCompat;

/**
 * Only for users without an account; signed-in users are forwarded to the home screen.
 */
public class UpgradedTo30Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView so a finishing activity inflates nothing.
        if (redirectIfSignedIn()) {
            return;
        }

        setContentView(R.layout.activity_upgraded_to_30);

        ButtonCompat discoverButton = ButtonCompat.wrap(findViewById(R.id.discover));
        discoverButton.setBackgroundColors(getResources().getColor(R.color.raised_button_background_normal),
                getResources().getColor(R.color.raised_button_background_pressed));
        discoverButton.setText("Discover what's new");
        discoverButton.getView().setOnClickListener(new OpenCatwalkClickListener(this));

        ButtonCompat signInButton = ButtonCompat.wrap(findViewById(R.id.sign_in));
        signInButton.setText(getString(R.string.log_in));
        signInButton.getView().setOnClickListener(new OpenSignInClickListener2(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked again on every start, so a sign-in completed elsewhere forwards the user once
        // they return here.
        if (redirectIfSignedIn()) {
            return;
        }
    }

    private boolean redirectIfSignedIn() {
        boolean result;
        if (AccountHelper.hasAccount(this)) {
            // Logged through the error path with a fresh Exception, so this redirect is recorded
            // with its stack.
            Logger.logError("UpgradedTo30Activity", new Exception("has account - forwarding to home"));

            // signed in, proceed to home
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
