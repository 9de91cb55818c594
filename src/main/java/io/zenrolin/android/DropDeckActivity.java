/*
 * Opens a single shared picture from an intent extra in a standalone deck. It shows an error when
 * the extra is missing. Otherwise it displays the picture, marks that drop as seen and records the
 * screen view.
 */
package io.zenrolin.android;

import android.os.Bundle;

import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DropUtils;

public class DropDeckActivity extends StandaloneDeckActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getIntent().hasExtra("io.zenrolin.android.extra.PICTURE_ENTITY")) {
            showError(getString(R.string.shared_deck_error_general));
        } else {
            PictureEntity entity = getIntent().getParcelableExtra("io.zenrolin.android.extra.PICTURE_ENTITY");
            showPicture(entity);

            // Only a picture that was actually shown is marked as seen; the error path records
            // nothing.
            DropUtils.markDropsSeen(getApplicationContext(), entity.id());
            AnalyticsUtils.trackScreen(this, "drop-deck-view");
        }
    }
}
