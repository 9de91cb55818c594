/*
 * Carries an app invitation id from the moment it arrives until the user signs up. setInvitationId
 * stores the id in preferences. convertPendingInvitation later reads it, marks the invitation
 * converted through the AppInvite API, records an analytics event and deletes the stored id.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.api.GoogleApiClient;

import io.zenrolin.android.R;

public class AppInviteUtils {

    private static final String TAG = "AppInviteUtils";

    /**
     * A null context or an empty id is logged as a warning and ignored. A new id overwrites any id
     * already stored.
     */
    public static void setInvitationId(Context context, String invitationId) {
        if (context == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[setInvitationId] context==null");
            }
            return;
        }
        if (TextUtils.isEmpty(invitationId)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[setInvitationId] id is empty");
            }

            return;
        }
        PreferenceStore preferences = new PreferenceStore(context);
        preferences.putString(context.getString(R.string.preferences_keys_app_invite_invitation_id), invitationId);
    }

    public static void convertPendingInvitation(GoogleApiClient googleApiClient) {
        if (googleApiClient == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[convert] googleApiClient==null");
            }
            return;
        }

        // The context comes from the client, so callers need to supply only the GoogleApiClient.
        Context context = googleApiClient.getContext();
        PreferenceStore preferences = new PreferenceStore(context);
        String invitationId = preferences.getString(context.getString(R.string.preferences_keys_app_invite_invitation_id), (String) null);

        // Nothing happens when no id was stored.
        if (!TextUtils.isEmpty(invitationId)) {
            AppInvite.AppInviteApi.convertInvitation(googleApiClient, invitationId);
            AnalyticsUtils.trackEvent(context, "app-invite", "signed-up");
            // Removing the id after conversion means each stored invitation is converted and
            // counted once.
            preferences.remove(context.getString(R.string.preferences_keys_app_invite_invitation_id));
        }
    }
}
