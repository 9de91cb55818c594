/*
 * Tests SettingsActivity's list preferences by driving its UI. setUp signs in and sets the live
 * wallpaper before the screen opens. choose() clicks a preference's row and then an entry in the
 * list dialog it opens. One test checks that the hourly recurring change is stored, shown in the
 * summary and schedules an alarm. The other checks that the change-wallpaper and show-deck lists
 * each leave out the other's current value.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen; a setting chosen in its list dialog and read by the code that uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    /**
     * Built anew for each test in setUp, after the account and the wallpaper are in place.
     */
    private SettingsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A local account plus the live wallpaper set, so the settings screen opens on its own
        // rather than starting another screen.
        AccountHelper.addAccount(app, "accountTypeLocal", "ada@example.com", "token");
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the preference's row, then the item at the position in the list dialog it opens. */
    private ListPreference choose(int key, int position) {
        // The row is found by identity among the adapter's items, which are the Preference
        // objects. Clicking it opens the list dialog.
        ListPreference preference = (ListPreference) activity.findPreference(app.getString(key));
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) list.performItemClick(null, i, i);
        }
        // Idling lets the dialog appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        // Idling again lets the preference's change listener and any alarm scheduling run before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    @Test
    public void recurringChangesScheduleTheAlarm() {
        // Position 2 is the hourly entry, which is stored as "3600".
        ListPreference recurring = choose(R.string.preferences_keys_wallpaper_recurring_wallpaper_changes, 2);
        assertEquals("3600", PreferenceManager.getDefaultSharedPreferences(app).getString(recurring.getKey(), null));
        assertEquals("Every hour", recurring.getSummary().toString());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void interactionListsLeaveOutEachOthersChoice() {
        Preference change = activity.findPreference(app.getString(R.string.preferences_keys_interactions_change_wallpaper));
        // the show-deck list starts without double tap, the wallpaper-change choice
        ListPreference deck = choose(R.string.preferences_keys_interactions_show_deck, 0);
        assertEquals("two_finger_tap", deck.getValue());
        // Choosing two_finger_tap for the deck removes it from the change list, and the deck list
        // still leaves out double_tap.
        assertEquals("[double_tap, three_finger_tap, swipe_up, swipe_down, two_finger_swipe_up, two_finger_swipe_down]",
                Arrays.toString(((ListPreference) change).getEntryValues()));
        assertEquals("[two_finger_tap, three_finger_tap, swipe_up, swipe_down, two_finger_swipe_up, two_finger_swipe_down]",
                Arrays.toString(deck.getEntryValues()));
    }
}
