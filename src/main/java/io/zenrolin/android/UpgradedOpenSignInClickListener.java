/*
 * Keeps the upgrade screen and starts SignInActivity from it through an explicit intent on each
 * click, without finishing the screen.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

/**
 * Navigate to SignInActivity on button click.
 */
class UpgradedOpenSignInClickListener implements View.OnClickListener {

    final UpgradedTo30Activity activity;

    UpgradedOpenSignInClickListener(UpgradedTo30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender) {
        activity.startActivity(new Intent(activity, SignInActivity.class));
    }
}
