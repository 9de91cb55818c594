/*
 * Routes the user on launch and then finishes in every case. With no account it opens
 * IntroActivity; otherwise it opens the first pending onboarding step, then HomeActivity when the
 * live wallpaper is active, or else ActivateActivity with HomeActivity as its forward target.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.wallpaper.WallpaperController;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AccountHelper.hasAccount(this)) {
			Intent intent = new Intent(MainActivity.this, IntroActivity.class);
			startActivity(intent);

			finish();
		} else {
			PreferenceStore preferenceStore = new PreferenceStore(this);

			// Each flag reads false when its key is absent, so a missing key counts as a completed
			// step.
			boolean interestsSelectionRequired = preferenceStore
					.getBoolean(getString(R.string.preferences_keys_interests_selection_required), false);
			boolean pageSelectionRequired = preferenceStore
					.getBoolean(getString(R.string.preferences_keys_onboarding_page_selection_required), false);
			boolean collectionSelectionRequired = preferenceStore
					.getBoolean(getString(R.string.preferences_keys_onboarding_collection_selection_required), false);
			boolean userSelectionRequired = preferenceStore
					.getBoolean(getString(R.string.preferences_keys_onboarding_user_selection_required), false);
			boolean recurringChangesSelectionRequired = preferenceStore
					.getBoolean(getString(R.string.preferences_keys_onboarding_recurring_wallpaper_changes_selection_required), false);

			// Order matters because the first required step wins: with both collection and user
			// selection pending, only CollectionSelectionActivity opens. The interests flag has no
			// screen of its own and also leads to page selection.
			if (interestsSelectionRequired || pageSelectionRequired) {
				Intent intent = new Intent(MainActivity.this, PageSelectionActivity.class);
				startActivity(intent);
			} else if (collectionSelectionRequired) {
				Intent intent = new Intent(MainActivity.this, CollectionSelectionActivity.class);
				startActivity(intent);
			} else if (userSelectionRequired) {
				Intent intent = new Intent(MainActivity.this, UserSelectionActivity.class);
				startActivity(intent);
			} else if (recurringChangesSelectionRequired) {
				Intent intent = new Intent(this, RecurringWallpaperChangesSelectionActivity.class);
				startActivity(intent);
			} else if (WallpaperController.isLiveWallpaperActive(this)) {
				Intent intent = new Intent(MainActivity.this, HomeActivity.class);
				startActivity(intent);
			} else {
				// Only this branch opens with a fade-in transition, carrying HomeActivity's class
				// name as the forward target.
				Intent intent = new Intent(this, ActivateActivity.class);
				intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", HomeActivity.class.getName());
				IntentUtils.startActivityWithTransition(this, intent, R.anim.activity_fade_in, 0);
			}

			// Finishing here keeps this routing activity out of the back stack.
			finish();
		}
	}
}
