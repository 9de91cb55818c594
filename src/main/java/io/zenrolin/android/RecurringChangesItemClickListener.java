/*
 * Handles a tap on the recurring changes list. It maps the row to an interval value, stores it,
 * clears the onboarding flag for this step, calls WallpaperController, logs the choice and lets
 * the activity continue.
 */
package io.zenrolin.android;

import android.view.View;
import android.widget.AdapterView;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.wallpaper.WallpaperController;

class RecurringChangesItemClickListener implements AdapterView.OnItemClickListener {

    final RecurringWallpaperChangesSelectionActivity activity;

    RecurringChangesItemClickListener(RecurringWallpaperChangesSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so they are subtracted: with one header, tapping
        // position 3 selects values[2].
        int fixedPosition = position - activity.listView.getHeaderViewsCount(); // Position without the header.
        String[] recurringChangesPreferencesValues = activity.getResources().getStringArray(R.array.preferences_recurring_wallpaper_changes_values);
        // After the header offset, rows map one to one onto the values array.
        String interval = recurringChangesPreferencesValues[fixedPosition];
        PreferenceStore preferenceStore = new PreferenceStore(activity);

        // Store recurring interval and reset 1st time state.
        preferenceStore.putString(activity.getString(R.string.preferences_keys_wallpaper_recurring_wallpaper_changes), interval);
        // This is the same flag that BaseActivity sets to true on a first login; here it is
        // cleared once a choice is made.
        preferenceStore.putBoolean(activity.getString(R.string.preferences_keys_onboarding_recurring_wallpaper_changes_selection_required), false);
        // Schedules the interval just stored (disableRecurringChanges re-applies the stored value).
        WallpaperController.disableRecurringChanges(activity);

        // Track choice.
        AnalyticsUtils.trackEventWithLabel(activity, "recurring-wallpaper-changes", "change-recurring-wallpaper-changes", interval);

        // Continue.
        activity.forwardAfterSetup();
    }

}
