/*
 * One step of a follow-selection flow. The base class hosts the fragment and requires at least
 * three follows. The subscription event handlers raise or lower the follow count. Pressing Done
 * clears the collection-selection onboarding flag and moves on to user selection.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.util.PreferenceStore;

public class CollectionSelectionActivity extends BaseSelectionActivity {

    @Override
    protected Fragment createFragment() {
        return new CollectionSelectionFragment();
    }

    @Override
    protected int getMinimumFollowCount() {
        return 3;
    }

    /**
     * Each add or remove event moves the count by one, so the base class can judge the minimum.
     */
    public void onEvent(ApiManager.AddUserSubscription event) {
        incrementFollowCount();
    }

    public void onEvent(ApiManager.RemoveUserSubscription event) {
        decrementFollowCount();
    }

    @Override
    protected void onDoneClicked() {
        PreferenceStore preferenceStore = new PreferenceStore(this);
        preferenceStore.putBoolean(getString(R.string.preferences_keys_onboarding_collection_selection_required), false);

        startActivity(new Intent(this, UserSelectionActivity.class));
        finish();
    }
}
