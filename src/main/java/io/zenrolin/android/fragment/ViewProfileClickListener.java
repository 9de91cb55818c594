/*
 * Dialog button handler that closes the invite dialog, opens ProfileActivity for the fragment's
 * userId and logs an "app-invite" analytics event.
 */
package io.zenrolin.android.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.util.AnalyticsUtils;

class ViewProfileClickListener implements DialogInterface.OnClickListener {

    final AppInviteDialogFragment fragment;

    ViewProfileClickListener(AppInviteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
        Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        // The target user's id travels in this extra.
        intent.putExtra("io.zenrolin.android.extra.USER_ID", fragment.userId);
        fragment.startActivity(intent);
        AnalyticsUtils.trackEvent(fragment.getActivity(), "app-invite",
                "view-profile-button-pressed");
    }
}
