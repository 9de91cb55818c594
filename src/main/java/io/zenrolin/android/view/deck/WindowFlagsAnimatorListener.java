/*
 * When the animation ends and the launcher deck is still attached, rewrites its window flags. It
 * sets hardware acceleration and dim-behind, adds a translucent status bar on tablets, sets full
 * dimming and applies the params through WindowManager.updateViewLayout.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;
import android.content.Context;
import android.view.WindowManager;

import io.zenrolin.android.util.AnimationEndAdapter;
import io.zenrolin.android.util.DisplayUtils;

class WindowFlagsAnimatorListener extends AnimationEndAdapter {
    final LauncherDeckView launcherDeckView;

    WindowFlagsAnimatorListener(LauncherDeckView launcherDeckView) {
        this.launcherDeckView = launcherDeckView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // updateViewLayout throws IllegalArgumentException for a view that is not attached, so a
        // detached deck is skipped.
        if (launcherDeckView.attachedToWindow) {
            WindowManager wm = (WindowManager)
                    launcherDeckView.getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) launcherDeckView.getLayoutParams();

            // This is a plain assignment, not an OR, so every flag set earlier on these params is
            // dropped.
            params.flags =
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            if (DisplayUtils.isTablet()) {
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }

            // A dimAmount of 1 is the maximum, so whatever is behind the window is fully dimmed.
            params.dimAmount = 1;

            wm.updateViewLayout(launcherDeckView, params);
        }
    }
}
