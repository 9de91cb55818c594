/*
 * Onboarding step that requires at least three follows, counted by the base class from
 * subscription add and remove events. On done it clears the page selection flag and moves to
 * CollectionSelectionActivity.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.util.PreferenceStore;

public class PageSelectionActivity extends BaseSelectionActivity {

	@Override
	protected int getMinimumFollowCount() {
		return 3;
	}

	@Override
	protected Fragment createFragment() {
		return new PageSelectionFragment();
	}

	@SuppressWarnings("unused")
	public void onEvent(ApiManager.AddUserSubscription event) {
		incrementFollowCount();
	}

	@SuppressWarnings("unused")
	public void onEvent(ApiManager.RemoveUserSubscription event) {
		decrementFollowCount();
	}

	@Override
	protected void onDoneClicked() {
		PreferenceStore preferenceStore = new PreferenceStore(this);
		// MainActivity still routes here while the interests flag is set, since it checks both
		// flags.
		preferenceStore.putBoolean(getString(R.string.preferences_keys_onboarding_page_selection_required), false);

		startActivity(new Intent(this, CollectionSelectionActivity.class));
		finish();
	}
}
