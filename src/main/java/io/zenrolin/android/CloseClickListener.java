/*
 * Click handler that finishes the given OpenSourceLicensesActivity, closing that screen.
 */
package io.zenrolin.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final OpenSourceLicensesActivity activity;

    CloseClickListener(OpenSourceLicensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
