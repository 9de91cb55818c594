/*
 * Shows one named group of collections passed in as a parcelable extra. The toolbar takes the
 * group's name as its title and scrolls away and back with the content, and the group's fragment
 * is added on first creation. Before building anything, and again on each start, a signed-out user
 * is sent to the intro screen. A user whose live wallpaper is not active is sent to the activation
 * screen with the current intent forwarded.
 */
package io.zenrolin.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.collections.GroupedCollections;
import io.zenrolin.android.wallpaper.WallpaperController;

public class GroupedCollectionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (redirectIfNotReady()) {
            return;
        }

        setContentView(R.layout.activity_grouped_collections);

        // The caller must supply this extra; without it groupedCollections is null and reading its
        // name below fails.
        GroupedCollections groupedCollections =
                getIntent().getParcelableExtra("io.zenrolin.android.extra.GROUPED_COLLECTIONS");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, ThemeUtils.getColorCompat(this, R.color.primary));
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setTitle(groupedCollections.name);
        // Up navigation is handled by a separate listener that holds this activity.
        toolbar.setNavigationOnClickListener(new GroupedCollectionsUpListener(this));

        // The cast needs the toolbar's layout params to be AppBarLayout ones. SCROLL with
        // ENTER_ALWAYS hides the toolbar when scrolling down and brings it back on any scroll up.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        // Added only on first creation; after recreation the fragment manager restores it under
        // the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            GroupedCollectionsFragment.newInstance(groupedCollections),
                            "grouped_collections_fragment")
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (redirectIfNotReady()) {
            return;
        }
    }

    private boolean redirectIfNotReady() {
        if (!AccountHelper.hasAccount(this)) {
            // Not signed in - sign in:
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
        } else if (!WallpaperController.isLiveWallpaperActive(this)) {
            // User not using ZENROLIN wallpaper - activate:
            Intent intent = new Intent(getIntent());
            // Copying getIntent keeps the grouped-collections extra while retargeting it to the
            // activation screen. FORWARD_TO names this class for that screen to read.
            intent.setComponent(new ComponentName(this, ActivateActivity.class));
            intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", GroupedCollectionsActivity.class.getName());
            IntentUtils.startActivityWithTransition(this, intent,
                    R.anim.activity_enter_slide_from_bottom, 0);
            finish();
        } else {
            return false;
        }
        // True means a redirect was started and the activity is finishing, so callers must stop
        // their own setup.
        return true;
    }

}
