/*
 * Stand-in for Google Play services' AppInviteReferral: reads an invitation from an intent. In
 * this stand-in an invitation is carried by two string extras, which a run sets on the intent
 * that opens the app through an invite link:
 *   com.google.android.gms.appinvite.DEEP_LINK      the invite's deep link
 *   com.google.android.gms.appinvite.INVITATION_ID  the invitation id
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class AppInviteReferral {

    private static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    private static final String EXTRA_INVITATION_ID = "com.google.android.gms.appinvite.INVITATION_ID";

    private AppInviteReferral() {
    }

    public static String getDeepLink(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_DEEP_LINK);
    }

    public static String getInvitationId(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_INVITATION_ID);
    }
}
