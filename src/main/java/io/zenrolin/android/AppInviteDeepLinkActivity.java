/*
 * Reads the app invite deep link from the launching intent and takes its second path segment as
 * the inviter id. It then shows AppInviteDialogFragment under the tag "welcome-dialog" and
 * finishes when the dialog reports an action through onAction. If there is no inviter id, it
 * finishes without showing anything.
 */
package io.zenrolin.android;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.appinvite.AppInviteReferral;

import java.util.List;

import io.zenrolin.android.fragment.ActionListener;
import io.zenrolin.android.fragment.AppInviteDialogFragment;
import io.zenrolin.android.util.AnalyticsUtils;

/**
 * Shows a welcome dialog for an app invite deep link, with a type for new users (0)
 * or existing users (1).
 */
public class AppInviteDeepLinkActivity extends AppCompatActivity implements ActionListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the dialog under this tag, so the check
        // keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("welcome-dialog") == null) {
            String inviterId;
            // TYPE_EXISTING_USER stays the type unless an intent supplies the TYPE_NEW_USER flag
            // as true.
            int type = AppInviteDialogFragment.TYPE_EXISTING_USER;
            String deepLink = AppInviteReferral.getDeepLink(getIntent());
            if (getIntent() != null) {
                type = getIntent().getBooleanExtra(
                        "io.zenrolin.android.extra.TYPE_NEW_USER", false)
                            ? AppInviteDialogFragment.TYPE_NEW_USER
                            : AppInviteDialogFragment.TYPE_EXISTING_USER;
            }

            Uri parsedDeepLink = Uri.parse(deepLink);

            List<String> segments = parsedDeepLink.getPathSegments();
            // For a path such as "/invite/abc123" the segments are ["invite", "abc123"], giving
            // inviter id "abc123"; fewer than two segments yield null.
            if (segments != null && segments.size() >= 2) {
                inviterId = segments.get(1);
            } else {
                inviterId = null;
            }

            // A null or empty id finishes the activity right away, so no dialog or screen event is
            // recorded.
            if (!TextUtils.isEmpty(inviterId)) {
                AppInviteDialogFragment sdf = AppInviteDialogFragment.newInstance(inviterId, type);
                sdf.show(getSupportFragmentManager(), "welcome-dialog");

                switch (type) {
                    case AppInviteDialogFragment.TYPE_EXISTING_USER:
                        AnalyticsUtils.trackScreen(this, "app-invite-existing-user");
                        break;
                    case AppInviteDialogFragment.TYPE_NEW_USER:
                        AnalyticsUtils.trackScreen(this, "app-invite-new-user");
                        break;
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Called through ActionListener, which the dialog fragment uses to close this activity.
     */
    @Override
    public void onAction() {
        finish();
    }
}
