/*
 * Slides the view up once, on its first layout change, by the card's height or the wallpaper
 * view's height, whichever is smaller.
 */
package io.zenrolin.android.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenrolin.android.util.AnimatorUtils;

class ActivateWallpaperLayoutListener implements View.OnLayoutChangeListener {
    final ActivateWallpaperView wallpaperView;

    ActivateWallpaperLayoutListener(ActivateWallpaperView wallpaperView) {
        this.wallpaperView = wallpaperView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing itself first makes the slide run only on the first layout change.
        v.removeOnLayoutChangeListener(this);

        // Taking the larger of two negatives picks the shorter distance, e.g. card 300 px and view
        // 1000 px give −300.
        float translation = Math.max(-wallpaperView.card.getHeight(), -wallpaperView.getHeight());
        AnimatorUtils.animateTranslationY(v,
                AnimatorUtils.mediumDuration, new AccelerateDecelerateInterpolator(), 800,
                new float [] { translation }).start();
    }
}
