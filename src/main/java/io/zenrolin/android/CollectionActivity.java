/*
 * Shows one collection in a CollectionFragment. First it sends the user away when there is no
 * account or the live wallpaper is inactive. The collection id comes from intent extras or, for a
 * VIEW link, from the second path segment. Colour and an up-navigation id are passed along. Bad or
 * missing input shows a toast and closes the screen. The redirect check runs again in onStart.
 */
package io.zenrolin.android;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.fragment.CollectionFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.wallpaper.WallpaperController;

import java.util.List;

public class CollectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The redirect check comes before any intent parsing, so a redirected launch never shows
        // an error toast.
        if (redirectIfNeeded()) {
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            Logger.logError("CollectionActivity", new Exception("Received null intent"));

            showErrorAndFinish(R.string.collection_error_unable_to_load_collection);
            return;
        }

        String collectionId = null;
        String collectionName = null;
        // Explicit extras win over link data. The name is only taken from extras, so a collection
        // opened from a link starts with a null name.
        if (intent.hasExtra("io.zenrolin.android.extra.COLLECTION_ID")) {
            collectionId = intent.getStringExtra("io.zenrolin.android.extra.COLLECTION_ID");
            collectionName = intent.getStringExtra("io.zenrolin.android.extra.COLLECTION_NAME");
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();

            // The id is the second path segment: for a path like /c/abc123 it is "abc123". Paths
            // with fewer than two segments are rejected as invalid links.
            List<String> segments = data.getPathSegments();
            if (segments == null || segments.size() < 2) {
                showErrorAndFinish(R.string.collection_error_invalid_link);
                return;
            }

            collectionId = segments.get(1);
        }

        // This also catches an intent with neither the id extra nor the VIEW action, where the id
        // stays null.
        if (TextUtils.isEmpty(collectionId)) {
            showErrorAndFinish(R.string.collection_error_invalid_collection_id);
            return;
        }

        CollectionNode.Color collectionColor = intent.getParcelableExtra("io.zenrolin.android.extra.COLLECTION_COLOR");
        // -1 stands for "no up-navigation id" when the extra is absent.
        int homeUpNavigationId = intent.getIntExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", -1);

        setContentView(R.layout.activity_collection);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            CollectionFragment.newInstance(collectionId, collectionName, collectionColor, homeUpNavigationId),
                            "collection_fragment")
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Repeats the check each time the screen becomes visible. This catches an account or
        // wallpaper change made while the app was in the background.
        if (redirectIfNeeded()) {
            return;
        }
    }

    private boolean redirectIfNeeded() {
        if (!AccountHelper.hasAccount(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();

            return true;
        } else if (!WallpaperController.isLiveWallpaperActive(this)) {
            // Copies the original intent so its extras and link data travel through
            // ActivateActivity. FORWARD_TO names this class as the screen to return to after
            // activation.
            Intent intent = new Intent(getIntent());
            intent.setComponent(new ComponentName(this, ActivateActivity.class));
            intent.putExtra("io.zenrolin.android.extra.FORWARD_TO", CollectionActivity.class.getName());

            IntentUtils.startActivityWithTransition(this, intent, R.anim.activity_enter_slide_from_bottom, 0);
            finish();

            return true;
        }

        return false;
    }

    private void showErrorAndFinish(@StringRes int message) {
        ToastUtils.showToast(this, message);
        finish();
    }
}
