package io.zenrolin.android.view;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Lets the follow button's spinner, which is drawn by hand and not set as a background, redraw
 * the button and schedule its frames on it.
 */
class ProgressCallback implements Drawable.Callback {
    final BaseFollowButton button;

    ProgressCallback(BaseFollowButton button) {
        this.button = button;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        button.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        button.postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        button.removeCallbacks(what);
    }
}
