/*
 * Shows ProfileFragment for the user id in the intent. On create and on every start it first
 * checks that an account exists and the live wallpaper is active; otherwise it redirects to
 * IntroActivity or ActivateActivity and finishes.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import io.zenrolin.android.fragment.ProfileFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

public class ProfileActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean redirected = redirectIfNeeded();

		if (!redirected) {
			String userId = null;
			Intent intent = getIntent();
			if (intent != null) {
				if (intent.hasExtra("io.zenrolin.android.extra.USER_ID")) {
					userId = intent.getStringExtra("io.zenrolin.android.extra.USER_ID");
				}
			}

			// A missing or empty user id throws, so every caller must pass this extra.
			if (TextUtils.isEmpty(userId)) {
				throw new IllegalArgumentException("EXTRA_USER_ID must not be empty");
			}

			setContentView(R.layout.activity_profile);

			// After recreation the fragment manager restores the fragment itself, so adding it
			// again would stack a second copy.
			if (savedInstanceState == null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.container, ProfileFragment.newInstance(userId), "profile_fragment").commit();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean redirected = redirectIfNeeded();
		if (redirected) return;
	}

	private boolean redirectIfNeeded() {
		boolean redirected = true;

		if (!AccountHelper.hasAccount(this)) {
			Intent intent = new Intent(this, IntroActivity.class);
			startActivity(intent);
			finish();
		} else if (!WallpaperController.isLiveWallpaperActive(this)) {
			Intent intent = new Intent(this, ActivateActivity.class);
			// Both this class name and the user id are passed on, so everything needed to reopen
			// this profile travels with the intent.
			intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", ProfileActivity.class.getName());
			intent.putExtra("io.zenrolin.android.extra.USER_ID", getIntent().getStringExtra("io.zenrolin.android.extra.USER_ID"));
			IntentUtils.startActivityWithTransition(this, intent, R.anim.activity_enter_slide_from_bottom, 0);
			finish();
		} else {
			redirected = false;
		}

		return redirected;
	}
}
