/*
 * An onboarding step where the user follows other users, telling its base selection activity that
 * the minimum follow count is 1. Connection events adjust the follow count. Done clears the
 * user-selection-required preference, opens the recurring wallpaper changes screen with a
 * forward-to-tutorial extra, requests a sync and finishes.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.SyncUtils;

public class UserSelectionActivity extends BaseSelectionActivity {

    @Override
    protected Fragment createFragment() {
        return new UserSelectionFragment();
    }

    @Override
    protected int getMinimumFollowCount() {
        return 1;
    }

    public void onEvent(ApiManager.AddOrRemoveUserConnection event) {
        // Type 1 counts as an added connection; every other type decrements the count.
        if (event.getType() == 1) {
            incrementFollowCount();
        } else {
            decrementFollowCount();
        }
    }

    @Override
    protected void onDoneClicked() {
        PreferenceStore preferences = new PreferenceStore(this);
        preferences.putBoolean(getString(R.string.preferences_keys_onboarding_user_selection_required), false);

        Intent intent = new Intent(this, RecurringWallpaperChangesSelectionActivity.class);
        // The extra's value is itself a marker string naming the tutorial, not a class name.
        intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", "io.zenrolin.android.extra.FORWARD_TO_TUTORIAL");
        startActivity(intent);
        SyncUtils.requestSync(this);
        finish();
    }

}
