/*
 * Stand-in for Google Play services' app invite service. There is no Play services store of
 * pending invitations here: an invitation is one that the app was opened with, i.e. the
 * activity's intent carries the invite extras that AppInviteReferral reads (see there). Such an
 * invitation is answered as a view intent for its deep link, aimed at this app and carrying the
 * same extras; any other start is answered without an invitation intent.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class AppInviteApi {

    AppInviteApi() {
    }

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink) {
        Intent invitationIntent = null;
        Intent launchIntent = activity.getIntent();
        String deepLink = AppInviteReferral.getDeepLink(launchIntent);
        if (deepLink != null) {
            invitationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                    .setPackage(activity.getPackageName())
                    .putExtras(launchIntent);
            if (autoLaunchDeepLink) {
                activity.startActivity(invitationIntent);
            }
        }
        return new PendingResult<>(new AppInviteInvitationResult(invitationIntent));
    }

    /**
     * Marks an invitation as having led to a sign-up. There is no invite service to tell here.
     */
    public void convertInvitation(GoogleApiClient client, String invitationId) {
    }
}
