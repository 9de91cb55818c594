/*
 * Shows the app's settings screen and binds every preference to the listener or summary it needs.
 * Each time the screen is created or started, it first checks for an account and an active live
 * wallpaper, and leaves for the intro or activation screen if either is missing. The two
 * interaction lists depend on each other, so each one's choices are rebuilt from the full resource
 * arrays whenever either changes. A Google API client is built in onCreate, connected in onStart
 * and dropped in onStop. logout() signs out of the account's provider, resets app data and
 * restarts at the intro screen.
 */
package io.zenrolin.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.Twitter;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.ArrayUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.wallpaper.WallpaperController;

import java.util.Locale;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Full entry and value arrays from resources, kept so both interaction lists can be rebuilt
     * from the complete set each time. The two arrays are matched by position.
     */
    private CharSequence[] interactionEntries;
    private CharSequence[] interactionValues;
    /**
     * Set in onCreate before updateInteractionPreferences, which reads both of these preferences.
     */
    private ListPreference wallpaperChangePreference;
    private ListPreference showDeckPreference;

    /**
     * Used by logout() to sign out of Google, and only while connected. It is built in onCreate
     * only, and onStop sets it to null after disconnecting.
     */
    private GoogleApiClient googleApiClient;
    private int pendingState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The redirect calls finish(), so onCreate returns before any preference is loaded or
        // bound.
        if (redirectToSetupIfNeeded()) {
            return;
        }

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences_general);

        // the interaction lists are filled in code, each one leaving out the value chosen in the other
        interactionEntries = getResources().getStringArray(R.array.preferences_interactions_entries);
        interactionValues = getResources().getStringArray(R.array.preferences_interactions_values);

        wallpaperChangePreference = (ListPreference)findPreference(getString(R.string.preferences_keys_interactions_change_wallpaper));
        showDeckPreference = (ListPreference)findPreference(getString(R.string.preferences_keys_interactions_show_deck));
        // Null arguments make it read both stored values, so each list leaves out the other's
        // current choice before the user touches either one.
        updateInteractionPreferences(null, null);

        bindInteractionListeners();

        Preference harmonyPreference = findPreference(getString(R.string.preferences_keys_interactions_compat));
        bindChangeListener(harmonyPreference);

        Preference recurringWallpaperChangePreference = findPreference(getString(R.string.preferences_keys_wallpaper_recurring_wallpaper_changes));
        // This and the next two binders set the summary once from the stored string, because their
        // change listeners only react to later edits.
        bindSummaryChangeListener(recurringWallpaperChangePreference);

        Preference scrollingPreference = findPreference(getString(R.string.preferences_keys_wallpaper_scrolling));
        bindScrollingListener(scrollingPreference);

        Preference animationDurationPreference = findPreference(getString(R.string.preferences_keys_wallpaper_changer_animation_duration));
        bindAnimationDurationListener(animationDurationPreference);

        bindLogoutPreference(findPreference(getString(R.string.preferences_keys_general_logout)));

        Preference analyticsPreference = findPreference(getString(R.string.preferences_keys_privacy_analytics));
        bindPrivacyListener(analyticsPreference);

        // open urls
        bindUrlClick(findPreference(getString(R.string.preferences_keys_about_faq)), "http://help.app.example", "open-faq");
        bindUrlClick(findPreference(getString(R.string.preferences_keys_about_website)), "http://app.example", "open-website");
        bindUrlClick(findPreference(getString(R.string.preferences_keys_about_google_plus)), "https://plus.google.com/u/0/+exampleapp", "open-google-plus");
        bindUrlClick(findPreference(getString(R.string.preferences_keys_about_facebook)), "https://www.facebook.com/exampleapp", "open-facebook");
        bindUrlClick(findPreference(getString(R.string.preferences_keys_about_twitter)), "https://twitter.com/ExampleApp", "open-twitter");

        // write review
        bindReviewClick(findPreference(getString(R.string.preferences_keys_about_review)));

        // send feedback
        bindFeedbackClick(findPreference(getString(R.string.preferences_keys_about_send_feedback)));

        // set current version
        bindVersionSummary();

        // show localized version of legal urls
        bindLocalizedUrlClick(findPreference(getString(R.string.preferences_keys_legal_terms)), "http://app.example/terms/de", "http://app.example/terms/en", "open-terms");
        bindLocalizedUrlClick(findPreference(getString(R.string.preferences_keys_legal_privacy_policy)), "http://app.example/privacy-policy/de", "http://app.example/privacy-policy/en", "open-privacy-policy");
        bindUrlClick(findPreference(getString(R.string.preferences_keys_legal_impressum)), "http://app.example/impressum", "open-impressum");

        bindLicensesClick(findPreference(getString(R.string.preferences_keys_legal_open_source_licenses)));

        noOp();

        // Only the Google sign-in API is added. The client is connected in onStart.
        googleApiClient = new GoogleApiClient.Builder(this)
            .addApi(Auth.GOOGLE_SIGN_IN_API)
            .build();

        AnalyticsUtils.trackScreen(this, "settings");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This check runs again here because the account or the wallpaper can change while the
        // activity is stopped. It also stops connect() when the activity is already finishing.
        if (redirectToSetupIfNeeded()) {
            return;
        }

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow goes to this activity's declared parent in the same task instead of
                // just popping the back stack.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The client is disconnected and set to null only if it connected, so a client that never
        // connected is kept.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    /**
     * Returns true after starting another screen and calling finish(), and the caller must then
     * stop its own setup. The account check comes first: with no account the user goes to the
     * intro even if the wallpaper is inactive.
     */
    private boolean redirectToSetupIfNeeded() {
        // if not signed in redirect to the intro
        if (!AccountHelper.hasAccount(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return true;
        }

        // making sure activation was successful
        if (!WallpaperController.isLiveWallpaperActive(this)) {
            Intent intent = new Intent(this, ActivateActivity.class);
            // Passes this class name so that, once activation succeeds, the activation screen can
            // send the user back to settings.
            intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", SettingsActivity.class.getName());
            IntentUtils.startActivityWithTransition(this, intent, R.anim.activity_enter_slide_from_bottom, 0);
            finish();
            return true;
        }

        return false;
    }

    /**
     * Updates the preference's summary to reflect the given value.
     */
    static void updateSummary(Preference preference, Object value) {
        // value must not be null, because toString() is called on it without a check.
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new value.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
        } else {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue);
        }
    }

    /**
     * Rebuilds both interaction lists so neither can offer the option chosen in the other. An
     * empty or null argument falls back to that preference's stored value, so a change listener
     * can pass only the new value of the side that changed. For example, with values [a, b, c],
     * wallpaper change = a and show deck = b, the wallpaper change list becomes [a, c] (b removed)
     * and the show deck list becomes [b, c] (a removed).
     */
    final void updateInteractionPreferences(CharSequence newShowDeckPrefValue, CharSequence newWallpaperChangePrefValue) {

        if (TextUtils.isEmpty(newWallpaperChangePrefValue)) {
            newWallpaperChangePrefValue = wallpaperChangePreference.getValue();
        }

        if (TextUtils.isEmpty(newShowDeckPrefValue)) {
            newShowDeckPrefValue = showDeckPreference.getValue();
        }

        int wallpaperChangePrefIndex = ArrayUtils.indexOf(interactionValues, newWallpaperChangePrefValue);
        int showDeckPrefIndex = ArrayUtils.indexOf(interactionValues, newShowDeckPrefValue);

        // The other list's choice is removed by its index in the full arrays, and the entry and
        // value arrays lose the same position, so they stay matched.
        CharSequence[] wallpaperChangeEntries = ArrayUtils.removeAt(interactionEntries, showDeckPrefIndex);
        CharSequence[] wallpaperChangeValues = ArrayUtils.removeAt(interactionValues, showDeckPrefIndex);

        wallpaperChangePreference.setEntries(wallpaperChangeEntries);
        wallpaperChangePreference.setEntryValues(wallpaperChangeValues);
        // The summary uses the new value, since the preference's stored value may not be saved yet
        // while a change listener is running.
        updateSummary(wallpaperChangePreference, newWallpaperChangePrefValue);

        CharSequence[] showDeckEntries = ArrayUtils.removeAt(interactionEntries, wallpaperChangePrefIndex);
        CharSequence[] showDeckValues = ArrayUtils.removeAt(interactionValues, wallpaperChangePrefIndex);

        showDeckPreference.setEntries(showDeckEntries);
        showDeckPreference.setEntryValues(showDeckValues);
        updateSummary(showDeckPreference, newShowDeckPrefValue);
    }

    private void bindInteractionListeners() {
        wallpaperChangePreference.setOnPreferenceChangeListener(new WallpaperInteractionChangeListener(this));
        showDeckPreference.setOnPreferenceChangeListener(new ShowDeckChangeListener(this));
    }

    private static void bindChangeListener(Preference chagePreference) {
        chagePreference.setOnPreferenceChangeListener(new HarmonyModeChangeListener());
    }

    private static void bindSummaryChangeListener(Preference preference) {
        preference.setOnPreferenceChangeListener(new RecurringChangesChangeListener());

        updateSummary(preference,
            PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    private static void bindScrollingListener(Preference preference) {
        preference.setOnPreferenceChangeListener(new WallpaperScrollingChangeListener());

        updateSummary(preference,
            PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    private static void bindAnimationDurationListener(Preference preference) {
        preference.setOnPreferenceChangeListener(new ChangingDurationChangeListener());

        updateSummary(preference,
            PreferenceManager
                .getDefaultSharedPreferences(preference.getContext())
                .getString(preference.getKey(), ""));
    }

    /**
     * Nothing changes if there is no account. Guest accounts get their own title, summary and
     * click listener. Other accounts get a summary naming the provider, and an account type not
     * listed here keeps the summary from the XML.
     */
    private void bindLogoutPreference(Preference logoutPreference) {
        if (AccountHelper.hasAccount(this)) {
            String accountType = AccountHelper.getAccountType(this);
            if ("accountTypeGuest".equals(accountType)) {
                logoutPreference.setTitle(R.string.preferences_general_logout_title_guest);
                logoutPreference.setSummary(R.string.preferences_general_logout_summary_guest);
                logoutPreference.setOnPreferenceClickListener(new LogoutClickListener(this));
            } else {
                logoutPreference.setTitle(R.string.preferences_general_logout_title_other);
                if ("accountTypeLocal".equals(accountType)) {
                    logoutPreference.setSummary(getString(R.string.preferences_general_logout_summary_other, getString(R.string.app_name_inline)));
                } else if ("accountTypeGoogle".equals(accountType)) {
                    logoutPreference.setSummary(getString(R.string.preferences_general_logout_summary_other, "Google"));
                } else if ("accountTypeFacebook".equals(accountType)) {
                    logoutPreference.setSummary(getString(R.string.preferences_general_logout_summary_other, "Facebook"));
                } else if ("accountTypeTwitter".equals(accountType)) {
                    logoutPreference.setSummary(getString(R.string.preferences_general_logout_summary_other, "Twitter"));
                }
                logoutPreference.setOnPreferenceClickListener(new PreferenceClickListener(this));
            }
        }
    }

    /**
     * Signs out of the provider that matches the stored account type. Google sign-out is skipped
     * unless the client is connected, and Facebook sign-out is skipped when there is no current
     * access token. The account type is read here, before resetAppData runs.
     */
    public void logout() {
        if (AccountHelper.hasAccount(this)) {
            String accountType = AccountHelper.getAccountType(this);
            if ("accountTypeGoogle".equals(accountType)) {
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(googleApiClient);
                }
            } else if ("accountTypeFacebook".equals(accountType)) {
                // check if logged in facebook also
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            } else if ("accountTypeTwitter".equals(accountType)) {
                Twitter.logOut();
            }
        }
        ZenroLinApplication.getInstance(this).resetAppData(true);

        Intent intent = new Intent(this, IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to screens that needed the old account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        AnalyticsUtils.trackEvent(this, "app", "logout");

        Intent resetWallpaperIntent = new Intent("io.zenrolin.android.ACTION_DEFAULT_WALLPAPER");
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(resetWallpaperIntent);
    }

    private static void bindPrivacyListener(Preference analyticsPreference) {
        analyticsPreference.setOnPreferenceChangeListener(new AnalyticsChangeListener());
    }

    private static void bindReviewClick(Preference reviewPreference) {
        reviewPreference.setOnPreferenceClickListener(new WriteReviewClickListener());
    }

    private static void bindFeedbackClick(Preference feedbackPreference) {
        feedbackPreference.setOnPreferenceClickListener(new SendFeedbackClickListener());
    }

    private void bindVersionSummary() {
        Preference versionPreference = findPreference(getString(R.string.preferences_keys_about_version));
        Context context = versionPreference.getContext();

        // Reads this app's own package info. If the lookup fails, the error is logged and the
        // summary from the XML stays.
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pinfo != null) {
                versionPreference.setSummary(pinfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("SettingsFragment", e);
        }
    }

    private static void bindLicensesClick(Preference licensesPreference) {
        licensesPreference.setOnPreferenceClickListener(new OpenSourceLicensesClickListener());
    }

    private static void bindUrlClick(Preference urlPreference, String url, String eventName) {
        urlPreference.setOnPreferenceClickListener(new OpenUrlClickListener(url, eventName));
    }

    /**
     * The language is read once, when the listener is bound. Only German ("de") gets the German
     * link, and every other language gets the English one.
     */
    private static void bindLocalizedUrlClick(Preference urlPreference, String deUrl, String enUrl, String eventName) {
        if ("de".equals(Locale.getDefault().getLanguage())) {
            bindUrlClick(urlPreference, deUrl, eventName);
        } else {
            bindUrlClick(urlPreference, enUrl, eventName);
        }
    }

    private void noOp() {

    }
}
