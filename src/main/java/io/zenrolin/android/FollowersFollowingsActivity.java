/*
 * Hosts a user list screen configured from intent extras. After confirming an account exists, it
 * reads the list type, type ID, title and optional subtitle, and on first creation adds a
 * UserListFragment under a fixed tag. It then records an analytics screen chosen by the type.
 * Activity results are passed on to that tagged fragment. Without an account it opens the intro
 * screen and finishes instead.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import io.zenrolin.android.fragment.UserListFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;

public class FollowersFollowingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The account check runs before setContentView, so a signed-out user never builds the
        // layout; returning here leaves the activity finishing.
        if (redirectToIntroIfNeeded()) {
            return;
        }

        Intent intent = getIntent();
        // The type, type ID and title extras are required, and a missing one throws rather than
        // showing an empty list. SUBTITLE is not checked and may be null.
        if (intent==null ||
                !intent.hasExtra("io.zenrolin.android.extra.TYPE") ||
                !intent.hasExtra("io.zenrolin.android.extra.TYPE_ID") ||
                !intent.hasExtra("io.zenrolin.android.extra.TITLE")) {
            throw new IllegalArgumentException("Caller must set extra EXTRA_TYPE, " +
                    "EXTRA_TYPE_ID and EXTRA_TITLE");
        }

        int type = intent.getIntExtra("io.zenrolin.android.extra.TYPE", 0);

        setContentView(R.layout.activity_followers_following);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            UserListFragment fragment = UserListFragment.newInstance(
                    intent.getIntExtra("io.zenrolin.android.extra.TYPE", type),
                    intent.getStringExtra("io.zenrolin.android.extra.TYPE_ID"),
                    intent.getStringExtra("io.zenrolin.android.extra.TITLE"),
                    intent.getStringExtra("io.zenrolin.android.extra.SUBTITLE")
            );

            // The tag here must match the one onActivityResult looks up, or results stop reaching
            // the list.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment,
                            "followers_following_fragment")
                    .commit();
        }

        // A type outside these three cases records no screen. Tracking runs on every creation,
        // including recreation after rotation.
        switch (type) {
            case UserListFragment.TYPE_USER_FOLLOWERS:
                // User's followers:
                AnalyticsUtils.trackScreen(this, "user-followers");
                break;
            case UserListFragment.TYPE_USER_FOLLOWING:
                // User's followings:
                AnalyticsUtils.trackScreen(this, "user-following");
                break;
            case UserListFragment.TYPE_COLLECTION_SUBSCRIBERS:
                // Collection's followers:
                AnalyticsUtils.trackScreen(this, "collection-subscribers");
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The account is checked again on each start, since it may have been removed while the
        // activity was stopped.
        if (redirectToIntroIfNeeded()) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to the activity are handed to the hosted fragment by its tag; if no
        // fragment with that tag is attached, the result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "followers_following_fragment");
        if (fragment==null) {
            return;
        }
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private boolean redirectToIntroIfNeeded() {
        if (!AccountHelper.hasAccount(this)) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }
}
