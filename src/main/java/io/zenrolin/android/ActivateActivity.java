/*
 * Shows the screen that asks the user to set the live wallpaper, and leaves it again once the
 * wallpaper is active. redirectIfInvalid runs in onCreate and again on every resume. Once
 * WallpaperController reports the wallpaper active, it sends the user to the target named in the
 * FORWARD_TO extra, or to sign-in when there is no account. The two click listeners are built with
 * this activity and handed to ActivateWallpaperView. saveInteractionPreferences writes three
 * interaction settings to PreferenceStore.
 */
package io.zenrolin.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DeviceUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.view.ActivateWallpaperView;
import io.zenrolin.android.view.ApplyCallback;
import io.zenrolin.android.wallpaper.WallpaperController;

public class ActivateActivity extends Activity {

    /**
     * Both listeners are created at construction and hold a reference to this activity; onCreate
     * attaches them to the view after the layout is inflated.
     */
    private ApplyCallback activateClickListener = new ActivateActivityListener(this);
    private View.OnClickListener keepDefaultsClickListener = new ActivateClickListener(this);

    ActivateWallpaperView wallpaperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early skips inflating the layout, because redirectIfInvalid has already
        // started the next screen or called finish.
        if (redirectIfInvalid()) {
            return;
        }

        setContentView(R.layout.activity_activate);

        wallpaperView = (ActivateWallpaperView) findViewById(R.id.activate_wallpaper);
        wallpaperView.setOnActivateClickListener(activateClickListener);
        wallpaperView.setOnActivateAndKeepDefaultsClickListener(keepDefaultsClickListener);

        AnalyticsUtils.trackScreen(this, "activate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs again on each resume, so a wallpaper that became active while this screen
        // was hidden makes it leave as soon as it returns to the front; the boolean is not needed
        // here.
        redirectIfInvalid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When this DeviceUtils check is true, no result event is tracked at all.
        if (DeviceUtils.isHuaweiP7()) {
            return;
        }
        // requestCode is not checked, so any returned result is counted; RESULT_OK gives "success"
        // and anything else, including a cancel, gives "fail".
        AnalyticsUtils.trackEventWithLabel(this, "activate", "set-as-live-wallpaper",
                resultCode == RESULT_OK ? "success" : "fail");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AnalyticsUtils.trackEvent(this, "activate", "back-button-pressed");
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from redirectIfInvalid, uses the fade animations instead
        // of the default transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Once the live wallpaper is active, forwards to the target given in the intent extras, or to
     * the sign-in screen when the user is not signed in.
     *
     * @return Whether this activity is redirecting to another -- or finishing, which is too.
     */
    private boolean redirectIfInvalid() {
        // Nothing to redirect while the live wallpaper is not active.
        if (!WallpaperController.isLiveWallpaperActive(this)) {
            return false;
        }

        // The extra io.zenrolin.android.extra.FORWARD_TO tells where to go next
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // Only a present key selects forwarding; without it the method falls through to the
        // account check.
        if (extras != null && extras.containsKey("io.zenrolin.android.extra.FORWARD_TO")) {
            String forwardTo = extras.getString("io.zenrolin.android.extra.FORWARD_TO");

            Intent intent = null;
            if ("io.zenrolin.android.extra.FORWARD_TO_LAUNCHER".equals(forwardTo)) {
                intent = IntentUtils.createLauncherIntent();
            } else if ("io.zenrolin.android.extra.FORWARD_TO_PREVIOUS_ACTIVITY".equals(forwardTo)) {
                // Finishing alone returns to whatever activity lies beneath, so no intent is
                // started.
                finish();
                return true;
            } else {
                try {
                    // Any other value is taken as a fully qualified class name. The copy of this
                    // intent keeps all its extras and is retargeted to that class.
                    intent = new Intent(getIntent());
                    intent.setComponent(new ComponentName(ActivateActivity.this,
                            Class.forName(forwardTo)));
                } catch (ClassNotFoundException e) {
                    // An unknown class name returns false without trying the sign-in check, so the
                    // activity stays and shows its layout.
                    Logger.logError("ActivateActivity", "[redirectIfInvalid]", e);
                    return false;
                }
            }

            startActivity(intent);
            finish();
            return true;
        }

        // Reached only when no forward target was given.
        if (!AccountHelper.hasAccount(this)) {
            // The user is not signed in
            Intent intent = new Intent(this, SignInOrSignUpActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return false;
    }

    /**
     * Keys come from string resources, so the stored names follow those resources; a new
     * PreferenceStore is created on each call.
     */
    final void saveInteractionPreferences(String changeWallpaper, String showDeck, boolean compat) {
        PreferenceStore prefs = new PreferenceStore(this);
        prefs.putString(getString(R.string.preferences_keys_interactions_change_wallpaper), changeWallpaper);
        prefs.putString(getString(R.string.preferences_keys_interactions_show_deck), showDeck);
        prefs.putBoolean(getString(R.string.preferences_keys_interactions_compat), compat);
    }
}
