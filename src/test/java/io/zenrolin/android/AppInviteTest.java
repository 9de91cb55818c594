package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.zenrolin.android.util.PreferenceStore;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StandInServer;

/** App invites, sent from the drawer and opened from an invite link. */
@RunWith(RobolectricTestRunner.class)
public class AppInviteTest {

    /**
     * Runs every pending main-looper task before each check, so posted callbacks can change the
     * condition, then retries every 50 ms for about 5 seconds.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The deadline is checked only after the condition, so a condition that turns true at
            // the last moment still passes.
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(50);
        }
    }

    @Test
    public void invitationCarriesTheUsersDeepLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject user = StandInAccounts.signUp("Sending Sam");
        StandInAccounts.signIn(app, user);

        // setup() drives the activity through create, start and resume, by which point it must
        // already have started the invite screen for a result.
        AppInviteStartAppInviteActivityActivity activity = Robolectric.buildActivity(AppInviteStartAppInviteActivityActivity.class).setup().get();
        Intent invite = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://zenrolin.io/invite/" + StandInAccounts.id(user), invite.getStringExtra("com.google.android.gms.appinvite.DEEP_LINK"));

        // A RESULT_OK carrying invitation ids is the success path, after which the activity is
        // expected to finish.
        shadowOf(activity).receiveResult(invite, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS", new String[] {"inv-2"}));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inviteLinkWelcomesNewUserWithInviter() throws Exception {
        StandInServer.ensureStarted(StandInServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        JsonObject inviter = StandInAccounts.signUp("Inviting Ines");
        // Builds the link from the app's own format string, so the expected link tracks the
        // configured value.
        String link = app.getString(R.string.config_app_invites_deep_link, StandInAccounts.id(inviter));

        // the app opened by the invite: the intro hands the invitation on
        Intent launch = new Intent(app, IntroActivity.class)
                .putExtra("com.google.android.gms.appinvite.DEEP_LINK", link)
                .putExtra("com.google.android.gms.appinvite.INVITATION_ID", "inv-1");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).create().get();
        assertEquals("inv-1", new PreferenceStore(app).getString(app.getString(R.string.preferences_keys_app_invite_invitation_id), (String) null));
        Intent invitation = shadowOf(intro).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes this intent to the
        // deep-link screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(invitation, 0);
        assertEquals(AppInviteDeepLinkActivity.class.getName(), target.activityInfo.name);

        AppInviteDeepLinkActivity activity = Robolectric.buildActivity(AppInviteDeepLinkActivity.class, invitation).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView welcome = dialog.findViewById(R.id.welcome_message);
        // The welcome text becomes visible only after later main-looper work, so it is polled
        // rather than asserted at once.
        until(() -> welcome.getVisibility() == View.VISIBLE);
        assertTrue(welcome.getText().toString(), welcome.getText().toString().contains("Inviting Ines"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // a link without the inviter's id has no one to welcome: the screen closes
        Intent bare = new Intent(invitation).putExtra("com.google.android.gms.appinvite.DEEP_LINK",
                app.getString(R.string.config_app_invites_deep_link, ""));
        // Formatting an empty id gives a link with no inviter, and the screen must close straight
        // after setup.
        assertTrue(Robolectric.buildActivity(AppInviteDeepLinkActivity.class, bare).setup().get().isFinishing());
    }
}
