/*
 * Base screen for the sign-in flow, and it redirects to HomeActivity whenever an account already
 * exists, checking on create, restart and start. Without an account it builds an auto-managed
 * GoogleApiClient for app invites. onActivityResult reads results from the sign-in screens by
 * request code: error extras open dialogs, and a success with a FIRST_LOGIN extra registers GCM
 * and hands off to finishOnboarding. finishOnboarding either resets the onboarding flags and opens
 * page selection, or syncs and moves on to wallpaper activation or the launcher. The progress
 * helpers share one dialog fragment found by its tag.
 */
package io.zenrolin.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.api.GoogleApiClient;

import io.zenrolin.android.fragment.EmailConflictDialogFragment;
import io.zenrolin.android.fragment.ErrorDialogFragment;
import io.zenrolin.android.fragment.MessageDialogFragment;
import io.zenrolin.android.fragment.OutdatedAppVersionDialogFragment;
import io.zenrolin.android.gcm.RegisterAndUploadGcmBroadcastReceiver;
import io.zenrolin.android.service.InitialPictureBroadcastReceiver;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AppInviteUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

public abstract class BaseActivity extends AppCompatActivity {

    // Member variables

    private GoogleApiClient googleApiClient;

    /**
     * Built once per instance during construction, so subclasses can attach them to their sign-in
     * buttons.
     */
    protected View.OnClickListener facebookClickListener = new FacebookSignInClickListener(this);
    protected View.OnClickListener googleClickListener = new GoogleSignInClickListener(this);
    protected View.OnClickListener twitterClickListener = new TwitterSignInClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built only when no redirect happened; when redirectIfSignedIn returns
        // true, googleApiClient stays null. enableAutoManage ties connection to this activity's
        // lifecycle and reports failures to BaseAuthConnectionFailedListener.
        if (!redirectIfSignedIn()) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(AppInvite.API)
                    .enableAutoManage(this, 1, new BaseAuthConnectionFailedListener(this))
                    .build();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Called for its side effect: an account may have appeared while the activity was stopped,
        // and the return only skips nothing further.
        if (redirectIfSignedIn()) return;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (redirectIfSignedIn()) return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Error path: only cancelled results that carry an ERROR_CODE extra. Code -1 takes
        // precedence for every request code and shows the outdated-version dialog; any other code
        // is handled by request code.
        if (resultCode == RESULT_CANCELED && data != null && data.hasExtra("io.zenrolin.android.ERROR_CODE")) {
            if (data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0) == -1) {
                new OutdatedAppVersionDialogFragment().show(getSupportFragmentManager(), null);
            } else switch (requestCode) {
                default:
                    break;
                // Request 3 with error code 1 shows the email-not-available error dialog and
                // returns; other codes fall through.
                case 3:
                    if (data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0) == 1) {
                        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(getString(R.string.err_auth_twitter_email_not_available_title),
                                getString(R.string.err_auth_twitter_email_not_available_text));
                        fragment.show(getSupportFragmentManager(), null);
                        return;
                    }
                    break;
                // Request 4 needs both error code 1 and an EMAIL extra; the email is handed to the
                // conflict dialog. Without the extra nothing is shown.
                case 4:
                    if (data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0) == 1 &&
                            data.hasExtra("io.zenrolin.android.EMAIL")) {
                        EmailConflictDialogFragment fragment = EmailConflictDialogFragment.newInstance(data.getStringExtra("io.zenrolin.android.EMAIL"));
                        fragment.show(getSupportFragmentManager(), null);
                        return;
                    }
                    break;
            }
        }
        // Success path needs RESULT_OK and a FIRST_LOGIN extra; a result lacking that extra does
        // nothing here.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("io.zenrolin.android.FIRST_LOGIN")) {
            boolean firstLogin = data.getBooleanExtra("io.zenrolin.android.FIRST_LOGIN", false);
            // Pending invitations are converted only for request codes 1 to 3 and only on a first
            // login; request 4 skips this.
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    if (firstLogin) {
                        AppInviteUtils.convertPendingInvitation(googleApiClient);
                    }
                    break;
            }
            // Request codes 1 to 4 all broadcast GCM registration and then finish onboarding. For
            // example, request 4 with FIRST_LOGIN true skips invitation conversion but still
            // resets the onboarding flags and opens page selection.
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // Register GCM with the servers.
                    Intent intent = new Intent(this, RegisterAndUploadGcmBroadcastReceiver.class);
                    sendBroadcast(intent);
                    finishOnboarding(firstLogin);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Override exit animation.
        super.finish();
        // Enter animation 0 means none; the slide-to-bottom exit applies to every finish,
        // including those from redirectIfSignedIn and finishOnboarding.
        overridePendingTransition(0, R.anim.activity_exit_slide_to_bottom);
    }

    /**
     * Returns true when the activity is already finishing or has just opened HomeActivity and
     * finished itself. It returns false only when the activity is not finishing and no account
     * exists, which is the case where callers go on with setup.
     */
    private boolean redirectIfSignedIn() {
        // If user is already signed-in, navigate to home screen.
        if (!isFinishing()) {
            if (AccountHelper.hasAccount(this)) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                return true;
            }
            return false;
        }
        return true;
    }

    private void finishOnboarding(boolean firstLogin) {
        // Reset onboarding preferences.
        if (firstLogin) {
            // First login: all four onboarding flags are set to required, the initial picture
            // broadcast is sent, and then page selection opens.
            PreferenceStore preferenceStore = new PreferenceStore(this);
            preferenceStore.putBoolean(getString(R.string.preferences_keys_onboarding_collection_selection_required), true);
            preferenceStore.putBoolean(getString(R.string.preferences_keys_onboarding_page_selection_required), true);
            preferenceStore.putBoolean(getString(R.string.preferences_keys_onboarding_user_selection_required), true);
            preferenceStore.putBoolean(getString(R.string.preferences_keys_onboarding_recurring_wallpaper_changes_selection_required), true);

            // Start initial wallpaper change.
            Intent intent = new Intent(getApplicationContext(), InitialPictureBroadcastReceiver.class);
            sendBroadcast(intent);

            // Navigate to page selection screen.
            Intent pageSelectionIntent = new Intent(this, PageSelectionActivity.class);
            // NEW_TASK with CLEAR_TASK makes page selection the root of a fresh task, removing
            // this activity and any beneath it from the back stack.
            pageSelectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            IntentUtils.startActivityWithTransition(this, pageSelectionIntent, R.anim.activity_fade_in, R.anim.activity_fade_out);
        } else {
            // Synchronize before navigating.
            SyncUtils.requestSync(this);

            // Finish onboarding: Set wallpaper or switch to background.
            Intent startIntent;
            // Returning user: with the live wallpaper already active the launcher opens directly;
            // otherwise ActivateActivity opens with a FORWARD_TO extra set to the launcher value.
            if (WallpaperController.isLiveWallpaperActive(this)) {
                // Live wallpaper is already active: go straight to the launcher.
                startIntent = IntentUtils.createLauncherIntent();
            } else {
                // Set wallpaper first and then go to background.
                startIntent = new Intent(this, ActivateActivity.class);
                startIntent.putExtra("io.zenrolin.android.extra.FORWARD_TO", "io.zenrolin.android.extra.FORWARD_TO_LAUNCHER");
            }
            IntentUtils.startActivityWithTransition(this, startIntent, R.anim.activity_enter_exit_wait, R.anim.activity_fade_out);
        }

        // Cancel all notifications.
        NotificationUtils.cancelAllNotifications(this);
        // Reached in both branches, after the next screen is started and notifications are
        // cancelled.
        finish();
    }

    /**
     * Skipped when finishing, and on API 17 or higher also when destroyed; isDestroyed only exists
     * from that level, hence the version check and NewApi suppression. An existing fragment under
     * the tag only gets its message updated, so repeated calls never stack dialogs.
     * commitAllowingStateLoss lets the add go through after state has been saved.
     */
    @SuppressLint("NewApi")
    protected void showProgress(String message) {
        // Don't show a progress dialog if the Activity is finishing or destroyed.
        if (!isFinishing() && (!DisplayUtils.isJellyBeanMr1OrHigher() || !isDestroyed())) {
            MessageDialogFragment dialog = (MessageDialogFragment)
                    getSupportFragmentManager().findFragmentByTag("progress_dialog_fragment");
            if (dialog == null) {
                dialog = MessageDialogFragment.newInstance(message);
                getSupportFragmentManager().beginTransaction()
                        .add(dialog, "progress_dialog_fragment")
                        .commitAllowingStateLoss();
            } else {
                dialog.setMessage(message);
            }
        }
    }

    /**
     * No-op when no fragment holds the tag; dismissAllowingStateLoss avoids the exception a plain
     * dismiss would raise after state is saved.
     */
    protected void hideProgress() {
        // Get the stored DialogFragment and dismiss it.
        MessageDialogFragment dialog = (MessageDialogFragment)
                getSupportFragmentManager().findFragmentByTag("progress_dialog_fragment");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

}
