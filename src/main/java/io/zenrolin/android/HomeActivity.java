/*
 * Top-level screen with a navigation drawer and a bottom navigation bar. navigateTo fills the
 * drawer content area with a feed, collections or notifications fragment for types 0 to 2. Types 3
 * to 7 start other activities: profile, find followers, tutorial, settings and app invites. The
 * starting type comes from a NAVIGATION extra at creation or through onNewIntent, and the bottom
 * bar position is saved across recreation. Creation, start and each navigation first check for an
 * account and an active live wallpaper, redirecting and finishing if either is missing.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.zenrolin.android.content.User;
import io.zenrolin.android.fragment.FeedFragment;
import io.zenrolin.android.fragment.HomeFragment;
import io.zenrolin.android.fragment.NotificationsFragment;
import io.zenrolin.android.fragment.PageCollectionsFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.MathUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.BottomNavigationView;
import io.zenrolin.android.view.DrawerHeaderView;
import io.zenrolin.android.view.PositionSelectionListener;
import io.zenrolin.android.wallpaper.WallpaperController;

public class HomeActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private DrawerHeaderView drawerHeader;
    private BottomNavigationView bottomNavigation;

    /**
     * Both listeners hold this activity and are built at field initialization, so they exist
     * before onCreate attaches them.
     */
    private PositionSelectionListener bottomNavigationListener = new HomeDrawerListener(this);
    private NavigationView.OnNavigationItemSelectedListener navigationItemListener = new NavigationItemSelectedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (redirectIfNotReady()) {
            return;
        }

        setContentView(R.layout.activity_home);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.setStatusBarBackgroundColor(
                ThemeUtils.getColorCompat(this, R.color.primaryDark));
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(navigationItemListener);
        // The navigation view's first header view must be a DrawerHeaderView for this cast to
        // hold.
        drawerHeader = (DrawerHeaderView) navigationView.getHeaderView(0);
        if (AccountHelper.hasAccount(this)) {
            drawerHeader.setUser(AccountHelper.getUser(this));
            drawerHeader.setOnClickListener(new HomeNavClickListener(this));
        }

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(bottomNavigationListener);

        // Only first creation picks a screen. After recreation the fragment is restored by the
        // fragment manager and the bar position by onRestoreInstanceState.
        if (savedInstanceState == null) {
            if (getIntent()!=null && getIntent().hasExtra("io.zenrolin.android.extra.NAVIGATION")) {
                handleNavigationIntent(getIntent());
            } else {
                // Default to main:
                navigateTo(0);
            }
        }

        PreferenceStore prefs = new PreferenceStore(this);

        // The drawer opens by itself once, on the first run; the stored flag then makes later
        // creations skip it.
        if (!prefs.getBoolean(
                getString(R.string.preferences_keys_navigation_drawer_opened_at_first_run),
                false)) {
            drawerLayout.openDrawer(GravityCompat.START);
            prefs.putBoolean(
                    getString(R.string.preferences_keys_navigation_drawer_opened_at_first_run),
                    true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this instance changes the screen only when it carries a NAVIGATION
        // extra.
        if (intent!=null && intent.hasExtra("io.zenrolin.android.extra.NAVIGATION")) {
            handleNavigationIntent(intent);
        }
    }

    private void handleNavigationIntent(Intent intent) {
        int navigationType = intent.getIntExtra(
                "io.zenrolin.android.extra.NAVIGATION", -1);
        // Only types 1 to 4 are accepted from an intent. The -1 default for a missing value, 0, 5
        // to 7 and any other value are ignored; for example, extra 3 opens the user's own profile.
        switch (navigationType) {
            case 1:
            case 2:
            case 3:
            case 4:
                navigateTo(navigationType);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the bar highlight is restored here, using the same key written in
        // onSaveInstanceState.
        bottomNavigation.setSelectedPosition(
                savedInstanceState.getInt("bottom_navigation_selected_position"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (redirectIfNotReady()) {
            return;
        }
        // The header wallpaper is refreshed on every start, once the redirect check has passed.
        drawerHeader.refreshWallpaper();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the activity has begun finishing. isDestroyed exists only from
        // API 17, so older versions rely on isFinishing alone.
        if ((Build.VERSION.SDK_INT >= 17 && isDestroyed()) || isFinishing()) {
            return;
        }
        // Results go to whichever fragment currently fills the drawer content area, if any.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.drawer_content);
        if (fragment == null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open drawer and consumes the key; otherwise default
                // handling runs.
                if (drawerLayout!=null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    return true;
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("bottom_navigation_selected_position",
                bottomNavigation.getSelectedPosition());
    }

    /**
     * Redirects user to the intro activity unless signed in, or to the activation
     * activity unless live wallpaper selected.
     * @return true if redirected
     */
    private boolean redirectIfNotReady() {
        if (!AccountHelper.hasAccount(this)) {
            // Not signed in - sign in:
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
        } else if (!WallpaperController.isLiveWallpaperActive(this)) {
            // User not using ZENROLIN wallpaper - activate:
            Intent intent = new Intent(this, ActivateActivity.class);
            // A fresh intent carries only FORWARD_TO, so a NAVIGATION extra in the current intent
            // is not passed to the activation screen.
            String fwdName = HomeActivity.class.getName();
            intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", fwdName);
            IntentUtils.startActivityWithTransition(this, intent,
                    R.anim.activity_enter_slide_from_bottom, 0);
            finish();
        } else {
            return false;
        }
        return true;
    }

    /**
     * The redirect check runs first, so nothing is shown when the user is not ready. Types 0 to 2
     * swap the drawer content and select the matching bar position; 3 to 7 start other screens
     * without touching the bar; other values do nothing.
     */
    public void navigateTo(int navigationType) {
        if (redirectIfNotReady()) {
            return;
        }
        switch (navigationType) {
            case 0:
                showFragmentForType(navigationType);
                bottomNavigation.setSelectedPosition(0);
                break;
            case 1:
                showFragmentForType(navigationType);
                bottomNavigation.setSelectedPosition(1);
                break;
            case 2:
                showFragmentForType(navigationType);
                bottomNavigation.setSelectedPosition(2);
                break;
            case 3:
                Intent intent = new Intent(this, ProfileActivity.class);
                // "me" is passed as the user ID in place of a stored ID.
                intent.putExtra("io.zenrolin.android.extra.USER_ID", "me");
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this, FindFollowersActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(this, TutorialActivity.class);
                intent.putExtra("io.zenrolin.android.extra.FORCE_RESTART", true);
                startActivity(intent);

                AnalyticsUtils.trackEventWithLabel(this, "tutorial", "open-tutorial", "drawer");

                break;
            case 6:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 7:
                // Invites need Play Services. A user-resolvable problem shows Google's dialog with
                // request code 102, any other problem a snackbar, and in both cases no invite
                // screen opens.
                GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
                int availability = gApi.isGooglePlayServicesAvailable(this);
                if (availability != ConnectionResult.SUCCESS) {
                    if (gApi.isUserResolvableError(availability)) {
                        gApi.getErrorDialog(this, availability, 102).show();
                    } else {
                        Snackbar.make(drawerLayout, R.string.app_invite_unable_on_your_device,
                                Snackbar.LENGTH_LONG).show();
                    }
                    break;
                }

                // The invite screen opens only for a stored user with a non-empty ID; otherwise
                // nothing happens and no message is shown.
                if (AccountHelper.hasAccount(this)) {
                    User user = AccountHelper.getUser(this);
                    if (user!=null && !TextUtils.isEmpty(user._id)) {
                        startActivity(new Intent(this, AppInviteStartAppInviteActivityActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Only types 0 to 2 map to fragments; any other value throws, and navigateTo passes only these
     * three.
     */
    private void showFragmentForType(int navigationType) {
        HomeFragment fragment;
        switch (navigationType) {
            case 0:
                fragment = new FeedFragment();
                break;
            case 1:
                fragment = new PageCollectionsFragment();
                break;
            case 2:
                fragment = new NotificationsFragment();
                break;
            default:
                throw new IllegalArgumentException("Unknown navigationType: " + navigationType);
        }
        replaceDrawerContent(fragment);
    }

    /**
     * If the current content is already of the same class, the new instance is discarded and only
     * the drawer closes. Reselecting a tab therefore keeps its fragment and state; in either case
     * the drawer ends up closed.
     */
    private void replaceDrawerContent(HomeFragment fragment) {
        if (fragment == null) {
            return;
        }
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.drawer_content);
        if (oldFragment!=null && oldFragment.getClass().isInstance(fragment)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_content, fragment)
                    .commit();
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }



    /**
     * Shifts the bar down by delta pixels (negative moves it up), clamped between 0, fully shown,
     * and its height, fully pushed below. For example, with height 56 and translation 50, delta 10
     * gives 60, clamped to 56, and delta -70 gives -20, clamped to 0. The int cast drops any
     * fractional translation before adding.
     */
    public void moveBottomNavigation(int delta) {
        delta = (int)bottomNavigation.getTranslationY() + delta;
        float newTy = MathUtils.clamp(delta, 0, bottomNavigation.getHeight());
        bottomNavigation.setTranslationY(newTy);
    }

    /**
     * Animates the translation back to 0 over the short duration, bringing the bar fully into view
     * from wherever moveBottomNavigation left it.
     */
    final void animateBottomNavigation() {
        AnimatorUtils.animateTranslationY(
                bottomNavigation, AnimatorUtils.shortDuration, 0.0f).start();
    }

}
