/*
 * Launcher deck view for the tutorial, built from a picture, a bitmap, a variant and a position.
 */
package io.zenrolin.android.view.deck;

import android.content.Context;
import android.graphics.Bitmap;

import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;

public class TutorialDeckView extends LauncherDeckView {

    public TutorialDeckView(Context context, PictureEntity picture, Bitmap bitmap, int variant, float x, float y) {
        super(context, picture, null, bitmap, variant, x, y);
    }

    /**
     * Does not call the superclass version; it only logs like-picture with the tutorial label.
     */
    @Override
    protected void onDeckClosed() {
        AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "like-picture", "tutorial");
    }
}
