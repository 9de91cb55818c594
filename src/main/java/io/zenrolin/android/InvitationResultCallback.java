/*
 * Handles an app invitation lookup result for IntroActivity. When the result carries an invitation
 * intent, it stores any non-empty invitation id and then launches that intent, marked as a new
 * user.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.ResultCallback;

import io.zenrolin.android.util.AppInviteUtils;

class InvitationResultCallback implements ResultCallback<AppInviteInvitationResult> {

    final IntroActivity activity;

    InvitationResultCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AppInviteInvitationResult result) {
        handleInvitation(result);
    }

    public void handleInvitation(AppInviteInvitationResult result) {
        // Extract information from the intent
        Intent intent = result.getInvitationIntent();
        // A null intent means there is no invitation; nothing is stored and nothing starts.
        if (intent != null) {
            String invitationId = AppInviteReferral.getInvitationId(intent);
            if (!TextUtils.isEmpty(invitationId)) {
                AppInviteUtils.setInvitationId(activity, invitationId);
            }
            // Added whether or not an id was found, so an intent with an empty id still launches
            // as a new user.
            intent.putExtra("io.zenrolin.android.extra.TYPE_NEW_USER", true);
            activity.startActivity(intent);
        }
    }

}
