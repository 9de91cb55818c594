/*
 * Tests how MainActivity picks the next screen. Each route() call builds a new MainActivity,
 * checks that it finishes at once and returns the intent it started. Stored state builds up
 * through the one test: no account, then a local account, then the collection-selection onboarding
 * flag, then the live wallpaper set. The target moves from IntroActivity to ActivateActivity, then
 * CollectionSelectionActivity, then HomeActivity. The steps share preferences, accounts and the
 * wallpaper, so their order matters.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent route() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void routesByAccountOnboardingAndWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(IntroActivity.class.getName(), route().getComponent().getClassName());

        AccountHelper.addAccount(app, "accountTypeLocal", "ada@example.com", "token");
        // With an account but no live wallpaper, the route goes to activation, and the FORWARD_TO
        // extra names HomeActivity as the screen to open afterwards.
        Intent activate = route();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), activate.getStringExtra("io.zenrolin.android.extra.FORWARD_TO"));

        PreferenceStore preferences = new PreferenceStore(app);
        preferences.putBoolean(app.getString(R.string.preferences_keys_onboarding_collection_selection_required), true);
        assertEquals(CollectionSelectionActivity.class.getName(), route().getComponent().getClassName());
        // The flag is cleared again so that the last check depends only on the wallpaper.
        preferences.putBoolean(app.getString(R.string.preferences_keys_onboarding_collection_selection_required), false);

        // what the system does once the user picks the live wallpaper
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // setWallpaperComponent needs the permission granted above. Once ZenroLinWallpaperService
        // is the wallpaper and no onboarding flag is set, the route goes straight to HomeActivity.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        assertEquals(HomeActivity.class.getName(), route().getComponent().getClassName());
    }
}
