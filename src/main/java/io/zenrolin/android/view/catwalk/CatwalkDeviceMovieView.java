/*
 * Lays out a device image with a wallpaper area fitted inside its screen, an icon strip and a card
 * deck pinned to the bottom of that area, a bubble container overlapping the device's top right,
 * and two touch-dot views. onMeasure sizes the device from the available height less a quarter of
 * the bubble container's height, then derives the wallpaper size from fixed fractions of the
 * device size. onLayout places the device first, then the wallpaper area from the device's bounds,
 * then everything else from the wallpaper's bounds. The touch dots are 24dp or 48dp according to
 * the chosen TouchSize. createSwipeUpAnimator builds the swipe-up gesture animation on one of
 * them.
 */
package io.zenrolin.android.view.catwalk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.RatioImageView;
import io.zenrolin.android.view.TouchDotView;

public class CatwalkDeviceMovieView extends ViewGroup {

    public ViewGroup wallpaperContainer;

    public ImageView wallpaperNationalGeographic;
    public ImageView wallpaperTheVerge;
    public ImageView wallpaperBleacherReport;

    public ViewGroup iconsContainer;

    public ViewGroup deckViewContainer;

    public ImageView deckViewTheVerge;
    public ImageView deckViewBleacherReport;

    public RatioImageView device;

    public ViewGroup bubbleContainer;
    public View theVergeBubble;
    public View soccerBubble;

    public DoubleTapAnimationView doubleTapView;
    public SwipeUpAnimationView swipeUpView;

    /**
     * Read only in onMeasure to pick the touch-dot size; SMALL unless setTouchSize is called.
     */
    private TouchSize touchSize = TouchSize.SMALL;

    public CatwalkDeviceMovieView(Context context) {
        super(context);
        initViews();
    }

    public CatwalkDeviceMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CatwalkDeviceMovieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CatwalkDeviceMovieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is inflated straight into this group. onMeasure and onLayout then size and
        // place the containers found below by hand.
        LayoutInflater.from(getContext()).inflate(R.layout.view_catwalk_device_movie, this, true);

        wallpaperContainer = (ViewGroup) findViewById(R.id.wallpaper_container);
        wallpaperNationalGeographic = (ImageView) findViewById(R.id.wallpaper_national_geographic);
        wallpaperTheVerge = (ImageView) findViewById(R.id.wallpaper_the_verge);
        wallpaperBleacherReport = (ImageView) findViewById(R.id.wallpaper_bleacher_report);

        iconsContainer = (ViewGroup) findViewById(R.id.icons_container);

        deckViewContainer = (ViewGroup) findViewById(R.id.deck_view_container);
        deckViewTheVerge = (ImageView) findViewById(R.id.deck_view_the_verge);
        deckViewBleacherReport = (ImageView) findViewById(R.id.deck_view_bleacher_report);

        device = (RatioImageView) findViewById(R.id.device);

        bubbleContainer = (ViewGroup) findViewById(R.id.bubble_container);
        theVergeBubble = findViewById(R.id.the_verge_bubble);
        soccerBubble = findViewById(R.id.soccer_bubble);

        doubleTapView = (DoubleTapAnimationView) findViewById(R.id.double_tap);
        swipeUpView = (SwipeUpAnimationView) findViewById(R.id.swipe_up);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the height spec is used here. The width spec reaches only the bubble
        // container.
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A hidden bubble container is not re-measured, so its last measured size (0 if never
        // measured) still feeds the offsets below.
        if (ViewUtils.isVisible(bubbleContainer)) {
            measureChild(bubbleContainer, widthMeasureSpec, heightMeasureSpec);
        }


        // The device gets an exact height that leaves room for the quarter of the bubble container
        // that sits above it. Its width spec is unspecified.
        int adjustedHeight = availableHeight - (bubbleContainer.getMeasuredHeight() / 4);
        device.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.EXACTLY));

        // screen area of the device image, as fractions of its size
        int wallpaperWidth = (int) Math.ceil(device.getMeasuredWidth() * 0.95285714f);
        int wallpaperWidthDiff = (int) (device.getMeasuredWidth() * 0.052857142f);
        int wallpaperHeight = (int) Math.ceil(device.getMeasuredHeight() * 0.934127f);
        int wallpaperHeightDiff = (int) (device.getMeasuredHeight() * 0.09761905f);

        // Each subtraction uses the same fraction that onLayout uses as the wallpaper's left or
        // top offset. For a 1000x1000 px device: width = ceil(952.857) - 52 = 901, height =
        // ceil(934.127) - 97 = 838.
        wallpaperWidth = wallpaperWidth - wallpaperWidthDiff;
        wallpaperHeight = wallpaperHeight - wallpaperHeightDiff;


        wallpaperContainer.measure(MeasureSpec.makeMeasureSpec(wallpaperWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(wallpaperHeight, MeasureSpec.EXACTLY));

        // The icon strip and deck match the wallpaper width exactly and take whatever height they
        // need.
        iconsContainer.measure(MeasureSpec.makeMeasureSpec(wallpaperContainer.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.UNSPECIFIED);

        deckViewContainer.measure(MeasureSpec.makeMeasureSpec(wallpaperContainer.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.UNSPECIFIED);

        // Both touch dots get the same exact square size: 24dp for SMALL, 48dp for LARGE.
        switch (touchSize) {
            case SMALL:
                doubleTapView.measure(MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 24f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 24f), MeasureSpec.EXACTLY));

                swipeUpView.measure(MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 24f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 24f), MeasureSpec.EXACTLY));
                break;
            case LARGE:
                doubleTapView.measure(MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 48f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 48f), MeasureSpec.EXACTLY));


                swipeUpView.measure(MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 48f), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(getContext(), 48f), MeasureSpec.EXACTLY));
                break;
        }

        // The total is the device plus a quarter of the bubble container in each direction, which
        // is how far onLayout lets the container stick out past the device at the top and right.
        setMeasuredDimension(device.getMeasuredWidth() + bubbleContainer.getMeasuredWidth() / 4,
                device.getMeasuredHeight() + (bubbleContainer.getMeasuredHeight() / 4));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass.
        {
            // Pinned to the top-right corner. With the measured width above, the container
            // overlaps the device by three quarters of its own width.
            int bubbleContainerLeft = r - l - bubbleContainer.getMeasuredWidth();
            int bubbleContainerTop = 0;

            bubbleContainer.layout(bubbleContainerLeft,
                    bubbleContainerTop,
                    bubbleContainerLeft + bubbleContainer.getMeasuredWidth(),
                    bubbleContainerTop + bubbleContainer.getMeasuredHeight());

            int deviceLeft = 0;
            // Reads the height the bubble container's layout call just set. The device starts a
            // quarter of that height down, so the container overlaps its top.
            int deviceTop = bubbleContainer.getHeight() / 4;// "magic" offset on device

            device.layout(deviceLeft,
                    deviceTop,
                    deviceLeft + device.getMeasuredWidth(),
                    deviceTop + device.getMeasuredHeight());


            // Must follow device.layout because it reads the device's new width, height and top.
            // The device's left is 0, so the left offset needs no device position added.
            int wallpaperLeft = (int) (device.getWidth() * 0.052857142f);
            int wallpaperTop = device.getTop() + (int) (device.getHeight() * 0.09761905f);

            wallpaperContainer.layout(
                    wallpaperLeft,
                    wallpaperTop,
                    wallpaperLeft + wallpaperContainer.getMeasuredWidth(),
                    wallpaperTop + wallpaperContainer.getMeasuredHeight());

            int iconContainerLeft = wallpaperContainer.getLeft();
            // The icon strip and the deck below are bottom-aligned to the wallpaper area, so they
            // must be placed after it.
            int iconContainerTop = wallpaperContainer.getBottom() - iconsContainer.getMeasuredHeight();

            iconsContainer.layout(iconContainerLeft,
                    iconContainerTop,
                    iconContainerLeft + iconsContainer.getMeasuredWidth(),
                    iconContainerTop + iconsContainer.getMeasuredHeight());


            deckViewContainer.layout(wallpaperContainer.getLeft(),
                    wallpaperContainer.getBottom() - deckViewContainer.getMeasuredHeight(),
                    wallpaperContainer.getLeft() + deckViewContainer.getMeasuredWidth(),
                    wallpaperContainer.getBottom());

            // On a bounds change, both deck images are pushed down by their own height, so they
            // start just below their resting position.
            if (changed) {
                deckViewTheVerge.setTranslationY(deckViewTheVerge.getHeight());
                deckViewBleacherReport.setTranslationY(deckViewBleacherReport.getHeight());
            }

            // Both touch dots have their top-left corner, not their centre, at the centre of the
            // wallpaper area.
            int doubleTapLeft = wallpaperContainer.getLeft() + (wallpaperContainer.getWidth() / 2);
            int doubleTapTop = wallpaperContainer.getTop() + (wallpaperContainer.getHeight() / 2);
            doubleTapView.layout(doubleTapLeft, doubleTapTop,
                    doubleTapLeft + doubleTapView.getMeasuredWidth(), doubleTapTop + doubleTapView.getMeasuredHeight());

            int swipeUpLeft = wallpaperContainer.getLeft() + (wallpaperContainer.getWidth() / 2);
            int swipeUpTop = wallpaperContainer.getTop() + (wallpaperContainer.getHeight() / 2);
            swipeUpView.layout(swipeUpLeft, swipeUpTop,
                    swipeUpLeft + swipeUpView.getMeasuredWidth(), swipeUpTop + swipeUpView.getMeasuredHeight());
        }
    }

    public void setTouchSize(TouchSize size) {
        // No layout is requested here, so the new size applies at whichever measure pass comes
        // next.
        touchSize = size;
    }

    /**
     * Makes the three wallpapers and the two named bubbles fully transparent.
     */
    public void hideWallpapers() {
        wallpaperNationalGeographic.setAlpha(0f);
        wallpaperTheVerge.setAlpha(0f);
        wallpaperBleacherReport.setAlpha(0f);

        theVergeBubble.setAlpha(0f);
        soccerBubble.setAlpha(0f);
    }

    /**
     * Timeline after the given delay: fade in over 0-200 ms, slide up during 200-600 ms, fade out
     * during 300-600 ms. The slide distance is twice the dot's height when this is called, so a 24
     * px dot travels from 0 to -48 px. A dot not yet laid out has height 0 and does not move.
     */
    public Animator createSwipeUpAnimator(long delay) {

        ObjectAnimator fadeTouchIn = ObjectAnimator.ofFloat(swipeUpView, View.ALPHA, 1f);
        fadeTouchIn.setDuration(200);

        ObjectAnimator slideTouchUp = ObjectAnimator.ofFloat(swipeUpView, View.TRANSLATION_Y, 0, -swipeUpView.getHeight() * 2);
        slideTouchUp.setStartDelay(200);
        slideTouchUp.setDuration(400);
        slideTouchUp.addListener(new DeviceMovieEndListener(this));

        ObjectAnimator fadeTouchOut = ObjectAnimator.ofFloat(swipeUpView, View.ALPHA, 0f);
        fadeTouchOut.setStartDelay(300);
        fadeTouchOut.setDuration(300);

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.setStartDelay(delay);
        finalSet.playTogether(fadeTouchIn, slideTouchUp, fadeTouchOut);

        return finalSet;
    }

    /**
     * Touch dot whose touch point is kept at its centre. It has no other touch state, so
     * refreshTouch does nothing.
     */
    public static class DoubleTapAnimationView extends TouchDotView {

        public DoubleTapAnimationView(Context context) {
            super(context);
        }

        public DoubleTapAnimationView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DoubleTapAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void refreshTouch() {
            // nothing to do in this view
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Recomputed on every size change, so switching between 24dp and 48dp keeps the point
            // centred; a 48x48 px dot gives (24, 24).
            setTouchPoint(new Point(w / 2, h / 2));
        }
    }

    /**
     * Same centred touch dot, moved and faded by createSwipeUpAnimator.
     */
    public static class SwipeUpAnimationView extends TouchDotView {

        public SwipeUpAnimationView(Context context) {
            super(context);
        }

        public SwipeUpAnimationView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SwipeUpAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void refreshTouch() {
            // nothing to do in this view
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            setTouchPoint(new Point(w / 2, h / 2));
        }
    }

    /**
     * Selects the touch-dot size that onMeasure applies.
     */
    public enum TouchSize {
        SMALL, LARGE;
    }
}
