/*
 * Update-button handler for the outdated-version dialog: closes the dialog, opens the app's store
 * page and records the click in analytics.
 */
package io.zenrolin.android.fragment;

import android.content.DialogInterface;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.IntentUtils;

class OutdatedAppVersionClickListener implements DialogInterface.OnClickListener {

    final OutdatedAppVersionDialogFragment fragment;

    OutdatedAppVersionClickListener(OutdatedAppVersionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        IntentUtils.openStorePage(fragment.getActivity());

        AnalyticsUtils.trackEvent(fragment.getActivity(), "outdated-app-version", "update-button-click");
    }
}
