/*
 * Stand-in for Google Play services' AppInviteInvitationResult: the invitation the app was
 * opened with, as an intent for its deep link, or null when there is none.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteInvitationResult {

    private final Intent invitationIntent;

    AppInviteInvitationResult(Intent invitationIntent) {
        this.invitationIntent = invitationIntent;
    }

    public Intent getInvitationIntent() {
        return invitationIntent;
    }
}
