/*
 * Opens the Google app invite screen for the signed-in user and reports the outcome. onCreate
 * checks that an account exists and that the user has an id, then builds a deep link from a config
 * string formatted with that id. It launches the invite intent with request code 1, and
 * onActivityResult logs and tracks how many invites were sent before finishing.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.appinvite.AppInviteInvitation;

import io.zenrolin.android.content.User;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ToastUtils;

/**
 * Activity which starts the Google app invite screen and reports its result.
 */
public class AppInviteStartAppInviteActivityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the invite screen was already launched before recreation; its result
        // still arrives through onActivityResult.
        if (savedInstanceState != null) {
            // Only start Activity once.
            return;
        }

        if (!AccountHelper.hasAccount(this)) {
            ToastUtils.showToast(this, R.string.app_invite_unable_to_start_app_invite_activity);
            finish();
            return;
        }

        User user = AccountHelper.getUser(this);
        if (user == null || TextUtils.isEmpty(user._id)) {
            ToastUtils.showToast(this, R.string.app_invite_unable_to_start_app_invite_activity);
            finish();
            return;
        }

        // The user id fills the format argument of the configured deep link string, so invite
        // receivers get a link carrying the inviter id.
        Uri deepLink = Uri.parse(getString(R.string.config_app_invites_deep_link, user._id));

        // The invitation carries the title, message, deep link, a minimum app version code and the
        // Analytics tracking id taken from resources.
        Intent intent = new AppInviteInvitation
                .IntentBuilder(getString(R.string.app_invite_external_screen_title))
                .setMessage(getString(R.string.app_invite_external_screen_message))
                .setDeepLink(deepLink)
                .setAndroidMinimumVersionCode(53)
                .setGoogleAnalyticsTrackingId(getString(R.string.google_analytics_tracking_id))
            .build();

        startActivityForResult(intent, 1);

        AnalyticsUtils.trackScreen(this, "app-invite");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored and leave the activity open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("AppInviteStartAppInviteActivityActivity", "[onActivityResult] sent %d invites", ids.length);
                }

                // The count becomes the label as a string, for example three sent invites give
                // "3".
                AnalyticsUtils.trackEventWithLabel(this, "app-invite", "invite-succeeded",
                        String.valueOf(ids.length));
            } else {
                // Any result other than RESULT_OK is recorded as a cancel.
                AnalyticsUtils.trackEvent(this, "app-invite", "invite-cancelled");
            }

            finish();
        }
    }
}
