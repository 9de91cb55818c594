/*
 * Keeps the upgrade screen and starts CatwalkActivity from it with an explicit intent on every
 * click of its view; the screen itself is not finished.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

/**
 * Navigate to CatwalkActivity on button click.
 */
class OpenCatwalkClickListener implements View.OnClickListener {

    final UpgradedTo30Activity activity;

    OpenCatwalkClickListener(UpgradedTo30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender) {
        activity.startActivity(new Intent(activity, CatwalkActivity.class));
    }
}
