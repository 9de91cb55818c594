/*
 * Device movie that adds an 80dp ClockView to the bubble container and runs it with a
 * WallpaperCycleListener while the view is attached to a window. Each attach resets the wallpapers
 * so the National Geographic wallpaper is shown alone, and resets changeCount to 0. Each detach
 * stops the clock view.
 */
package io.zenrolin.android.view.catwalk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.zenrolin.android.util.DisplayUtils;

public class RecurringWallpaperChangesDeviceMovieView extends CatwalkDeviceMovieView {

    private ClockView pulseView;

    /**
     * Reset to 0 on every attach so each run starts counting from the beginning.
     */
    int changeCount = 0;

    private CycleListener wallpaperChangeListener = new WallpaperCycleListener(this);

    public RecurringWallpaperChangesDeviceMovieView(Context context) {
        super(context);
        initViews();
    }

    public RecurringWallpaperChangesDeviceMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecurringWallpaperChangesDeviceMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RecurringWallpaperChangesDeviceMovieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Private, so it does not override the parent's initViews. The parent constructor runs its
     * own, then this one runs, by which point bubbleContainer has already been found.
     */
    private void initViews() {
        pulseView = new ClockView(getContext());
        int size = DisplayUtils.dpToPx(getContext(), 80f);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size,
                size);

        bubbleContainer.addView(pulseView, lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The wallpapers are reset before the clock view starts, so the cycle begins from a known
        // state.
        hideWallpapers();
        changeCount = 0;

        pulseView.start(wallpaperChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pulseView.stop();
    }

    @Override
    public void hideWallpapers() {
        // Starts from the parent's all-transparent state, then shows only the National Geographic
        // wallpaper; the two bubbles stay hidden.
        super.hideWallpapers();
        wallpaperNationalGeographic.setAlpha(1f);
        wallpaperTheVerge.setAlpha(0f);
        wallpaperBleacherReport.setAlpha(0f);
    }
}
