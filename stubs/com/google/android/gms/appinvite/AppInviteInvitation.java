/*
 * Stand-in for Google Play services' app invite screen (AppInviteInvitation). The screen that
 * picks recipients and sends the invites is not rebuilt: IntentBuilder gives an intent with the
 * action ACTION_APP_INVITE and the invite's texts and deep link as extras, which the app starts
 * for a result. Under Robolectric a test answers it; the ids of the invitations sent are read from
 * the result data's string array extra com.google.android.gms.appinvite.RESULT_INVITATION_IDS,
 * e.g. shadowOf(activity).receiveResult(startedIntent, Activity.RESULT_OK,
 *      new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", ids));
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    private static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    public static String[] getInvitationIds(int resultCode, Intent data) {
        String[] ids = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ids = data.getStringArrayExtra(EXTRA_INVITATION_IDS);
        }
        return ids == null ? new String[0] : ids;
    }

    public static final class IntentBuilder {

        private final Intent intent = new Intent(ACTION_APP_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra("com.google.android.gms.appinvite.TITLE", title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("com.google.android.gms.appinvite.MESSAGE", message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("com.google.android.gms.appinvite.DEEP_LINK", deepLink.toString());
            return this;
        }

        public IntentBuilder setAndroidMinimumVersionCode(int versionCode) {
            intent.putExtra("com.google.android.gms.appinvite.ANDROID_MINIMUM_VERSION_CODE", versionCode);
            return this;
        }

        public IntentBuilder setGoogleAnalyticsTrackingId(String trackingId) {
            intent.putExtra("com.google.android.gms.appinvite.GOOGLE_ANALYTICS_TRACKING_ID", trackingId);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
