/*
 * Lets a signed-in user pick how often the wallpaper changes from a list of string-array entries
 * under one or two non-selectable headers; without an account it sends the user to IntroActivity.
 * forwardAfterSetup decides what follows: the tutorial, ActivateActivity, or simply closing, based
 * on the FORWARD_TO extra and whether the live wallpaper is active.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

public class RecurringWallpaperChangesSelectionActivity extends AppCompatActivity {

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean redirected = redirectIfNeeded();

		if (!redirected) {
			setContentView(R.layout.activity_recurring_wallpaper_changes_selection);
			listView = (ListView) findViewById(R.id.list);

			// The device header appears only in portrait and is added first, so it sits above the
			// text header. Headers count as list positions, so in portrait the first entry is
			// position 2 and otherwise position 1.
			if (getResources().getBoolean(R.bool.is_portrait)) {
				View phoneView = LayoutInflater.from(this).inflate(R.layout.recurring_wallpaper_changes_device, listView, false);
				listView.addHeaderView(phoneView, null, false);
			}

			View view = LayoutInflater.from(this).inflate(R.layout.recurring_wallpaper_changes_header, listView, false);
			listView.addHeaderView(view, null, false);

			ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
					getResources().getStringArray(R.array.preferences_recurring_wallpaper_changes_entries));
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);

			AnalyticsUtils.trackScreen(this, "recurring-wallpaper-changes");
		}

	}

	/**
	 * A field initialiser runs when the instance is built, so the listener already exists when
	 * onCreate reads it, even though it is declared later.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RecurringChangesItemClickListener(this);

	private boolean redirectIfNeeded() {
		boolean redirected = false;

		if (!AccountHelper.hasAccount(this)) {
			Intent intent = new Intent(this, IntroActivity.class);
			startActivity(intent);
			finish();
			redirected = true;
		}

		return redirected;
	}

	final void forwardAfterSetup() {
		Bundle extras = getIntent() != null ? getIntent().getExtras() : null;

		// FORWARD_TO is compared with a marker string here, not a class name; with the marker, an
		// active wallpaper opens TutorialActivity directly and an inactive one goes through
		// ActivateActivity targeting it.
		if (extras != null && extras.containsKey("io.zenrolin.android.extra.FORWARD_TO") &&
				"io.zenrolin.android.extra.FORWARD_TO_TUTORIAL".equals(extras.getString("io.zenrolin.android.extra.FORWARD_TO"))) {
			Intent intent;

			if (WallpaperController.isLiveWallpaperActive(this)) {
				intent = new Intent(this, TutorialActivity.class);
			} else {
				intent = new Intent(this, ActivateActivity.class);
				intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", TutorialActivity.class.getName());
			}
			startActivity(intent);
			finish();
		} else if (!WallpaperController.isLiveWallpaperActive(this)) {
			Intent intent = new Intent(this, ActivateActivity.class);
			intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", "io.zenrolin.android.extra.FORWARD_TO_LAUNCHER");
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
}
