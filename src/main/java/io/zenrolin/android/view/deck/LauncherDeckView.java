/*
 * Runs the deck as a full-screen overlay window that it adds to WindowManager itself. The
 * constructor adds the window, places the deck matrix over the bitmap's given position and hooks
 * layout changes. Attaching registers with the event bus and starts call-state listening;
 * detaching undoes both. Focus loss, a system dialog closing or a HideDeckEvent hides the deck,
 * which springs it back to its starting bounds. A focus loss is ignored once after the report
 * dialog or a SuppressCloseEvent. removeFromWindow switches the window flags and fades the
 * background, and stopPlayback removes the view from the window.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.util.DisplayUtils;

/**
 * Deck view shown in its own overlay window.
 */
public class LauncherDeckView extends DeckView {

    /**
     * The current background fade; onDraw skips the background fill while this animator runs.
     */
    private Animator backgroundAnimator;
    private Paint backgroundPaint = new Paint();
    /**
     * One-shot flag: the next focus loss is ignored, and the flag is then cleared.
     */
    boolean suppressCloseOnFocusLoss;
    /**
     * Spring driving the exit movement, kept so that a new hide can continue from where an
     * unfinished one stopped.
     */
    protected com.facebook.rebound.Spring spring;
    /**
     * Non-null only between startCallStateListening and settleDeckAtRest, which lets detaching
     * tell whether there is anything to unregister.
     */
    private CallStateListener phoneStateListener;

    public LauncherDeckView(
            Context context, PictureEntity addressInfo,
            Explanation explanation, Bitmap bitmap, int targetSpacingFromBottom,
            float left, float top) {

        super(context, addressInfo, explanation, bitmap);
        // The bitmap moves with the deck except on tablets or in landscape.
        setMoveDeckBitmapWithDeck(!isTabletOrLandscape());
        // The view is added to the window here, during construction, so the caller does not add it
        // anywhere.
        setupToolbar();

        // Place the view bounds and deck matrix at the given position of the bitmap
        viewBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bounds start at the bitmap's size at (0,0) and are moved to left/top. For example, a
        // 200x100 bitmap at (40, 300) gives bounds from (40,300) to (240,400).
        viewBounds.offsetTo(left, top);
        setMoveDeckBitmapSnapshotRect(viewBounds);
        // Mapping a rect onto itself gives the identity matrix, and setTranslate then replaces the
        // whole matrix with a translation. The bitmap is therefore drawn unscaled at left/top.
        deckMatrix.setRectToRect(viewBounds, viewBounds, Matrix.ScaleToFit.CENTER);
        deckMatrix.setTranslate(viewBounds.left, viewBounds.top);

        // Final placement waits for layout, and targetSpacingFromBottom is handed to the listener.
        addOnLayoutChangeListener(new DeckLayoutChangeListener(this, targetSpacingFromBottom));
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);

        toolbar.setMenuCallbacks(new MenuCallback(this), null);
    }

    @Override
    protected boolean isSignedIn() {
        // Always false for this overlay.
        return false;
    }

    // Adds this view to the window manager as an overlay
    private void setupToolbar() {
        // Starting window: full screen, phone type, neither touchable nor focusable.
        // FLAG_DIM_BEHIND is set, but dimAmount is set to zero below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSPARENT);
        // Remove dim
        params.dimAmount = 0;

        // Tablets also get a translucent status bar; removeFromWindow repeats this check so the
        // flag survives its layout update.
        if (DisplayUtils.isTablet()) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.addView(this, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Register on the event bus
        EventBus.getDefault().register(this);

        // Each attach registers a new call-state listener, which settleDeckAtRest unregisters on
        // detach.
        startCallStateListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregister from the event bus
        EventBus.getDefault().unregister(this);

        // Stops call-state listening before the superclass handles the detach.
        settleDeckAtRest();

        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Only losing focus matters. When suppressed, the flag is used up and the deck stays open
        // this one time.
        if (!hasWindowFocus) {
            if (suppressCloseOnFocusLoss) {
                suppressCloseOnFocusLoss = false;
            } else {
                AnalyticsUtils.trackEventWithLabel(getContext(),
                        "context-view",
                        "close-context-view",
                        "window-focus-changed");

                hideDeck();
            }
        }
    }

    @Override
    public void onCloseSystemDialogs(String reason) {
        // Acts only while the deck is open. Any reason hides the deck and is posted on the bus,
        // but only recentapps and homekey are tracked.
        if (deckOpen) {
            if ("recentapps".equals(reason)) {
                AnalyticsUtils.trackEventWithLabel(getContext(),
                        "context-view",
                        "close-context-view",
                        "recent-apps-button");
            } else if ("homekey".equals(reason)) {
                AnalyticsUtils.trackEventWithLabel(getContext(),
                        "context-view",
                        "close-context-view",
                        "home-button");
            }

            hideDeck();

            // Broadcast the close reason on the event bus
            EventBus.getDefault().post(new TextHolder(reason));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only tracks the key; the event is always passed on to the superclass. backHandled is
        // read before super.dispatchKeyEvent runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Track back button if deck view didn't handle it
            if (!backHandled) {
                AnalyticsUtils.trackEventWithLabel(getContext(),
                        "context-view",
                        "close-context-view",
                        "back-button");
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void showReportDialog() {
        // The dialog takes window focus, so this flag stops onWindowFocusChanged from hiding the
        // deck.
        suppressCloseOnFocusLoss = true;
        super.showReportDialog();
    }

    @Override
    protected void onDeckShown() {
        // Animate background fade in
        backgroundAnimator =
                ObjectAnimator.ofFloat(this, "backgroundAlpha", 0, 1);
        backgroundAnimator.addListener(new WindowFlagsAnimatorListener(this));
        backgroundAnimator.setDuration(AnimatorUtils.shortDuration);
        backgroundAnimator.start();
    }

    @Override
    protected void onDeckCleared() {
        // Resets the snapshot rect to the starting bounds and reapplies the current top offset.
        setMoveDeckBitmapSnapshotRect(viewBounds);
        setDeckTopOffset(getDeckTopOffset());
    }

    @Override
    protected boolean canDismissOnFling() {
        // Flinging never dismisses this overlay.
        return false;
    }

    @Override
    protected void onDeckClosed() {
        super.onDeckClosed();

        AnalyticsUtils.trackEventWithLabel(getContext(),
                "context-view",
                "like-picture",
                "launcher");
    }

    @Override
    protected void onDeckHiddenChanged(boolean hidden) {
        // When hidden, the deck springs back toward its starting bounds; when shown again, it is
        // closed with a SelfRemovingAnimatorListener that holds this view.
        if (hidden) {
            // Matrix that places the deck bitmap at the view bounds
            RectF scaledBounds =
                    new RectF(0, 0, viewBounds.width(), viewBounds.height());
            // Mapping a rect onto itself is the identity, so this matrix only translates to
            // viewBounds. The target is the bitmap at its original size at the starting position.
            Matrix fakeDeckMatrix = new Matrix();
            fakeDeckMatrix.setRectToRect(scaledBounds, scaledBounds, Matrix.ScaleToFit.CENTER);
            fakeDeckMatrix.postTranslate(viewBounds.left, viewBounds.top);

            float fakeDeckMatrixScale = getMatrixScale(fakeDeckMatrix);

            final SpringTransform springTransform =
                    new SpringExitTransform(this, fakeDeckMatrixScale);

            // Move from the current deck position to the view bounds
            RectF realDeckBounds = getMappedBounds(deckMatrix);

            // Both translations run from the deck's current mapped centre to the centre of the
            // starting bounds.
            springTransform.setHorizontalTranslation(realDeckBounds.centerX(), viewBounds.centerX());
            springTransform.setVerticalTranslation(realDeckBounds.centerY(), viewBounds.centerY());

            com.facebook.rebound.Spring newSpring = instance.createSpring();

            // Continue from the state of the previous spring, if any
            if (spring != null && !spring.isAtRest()) {
                spring.removeAllListeners();
                newSpring.setCurrentValue(1.0 - spring.getCurrentValue());
            }

            newSpring.addListener(springTransform);
            newSpring.setRestSpeedThreshold(20.0d);
            newSpring.setRestDisplacementThreshold(0.02500000037252903d);
            // Setting the end value to 1 starts the motion; the rest thresholds above decide when
            // the spring counts as settled.
            newSpring.setEndValue(1.0d);
            spring = newSpring;
        } else {
            setMoveDeckBitmapSnapshotRect(viewBounds);
            animateDeckClosed(new SelfRemovingAnimatorListener(this));
        }
    }

    final void removeFromWindow() {
        // attachedToWindow keeps this from updating or fading a view that is not in a window.
        if (attachedToWindow) {
            // Update the window flags before fading out
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            if (DisplayUtils.isTablet()) {
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(this, params);

            // Animate background fade out
            backgroundAnimator =
                    ObjectAnimator.ofFloat(this, "backgroundAlpha", 1, 0);
            backgroundAnimator.addListener(new AnimationEndEventListener(this));
            // The fade-out uses the long duration, while the fade-in in onDeckShown uses the short
            // one.
            backgroundAnimator.setDuration(AnimatorUtils.longDuration);
            backgroundAnimator.start();

            // Hide the toolbar
            hideToolbar();
        }
    }

    @Override
    protected void stopPlayback() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Removing the view detaches it, which runs onDetachedFromWindow and so unregisters from
        // the bus and the call-state listener.
        wm.removeView(this);
    }

    /**
     * Do not hide deck. This suppresses any hiding that may occur in the next focus change.
     */
    public void onEvent(SuppressCloseEvent event) {
        // Delivered through the event bus; the next focus loss uses up this flag.
        suppressCloseOnFocusLoss = true;
    }

    /**
     * Requests the deck view to be hidden.
     */
    public void onEvent(HideDeckEvent event) {
        hideDeck();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted only while the deck is open and no fade is running. The bitmap
        // is drawn with the same paint, so it fades with backgroundAlpha too.
        if (deckOpen) {
            // Skip the background while its fade animation is running
            if (backgroundAnimator == null ||
                    !backgroundAnimator.isRunning()) {

                canvas.drawRect(
                        canvas.getClipBounds(),
                        backgroundPaint);
            }
        }

        // Recycled bitmaps are skipped, because drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(
                    bitmap,
                    deckMatrix,
                    backgroundPaint);
        }
    }

    public float getBackgroundAlpha() {
        // Returns the paint alpha on a 0 to 255 scale, not the 0 to 1 value the setter takes. For
        // example, setBackgroundAlpha(0.5f) makes this return 127.
        return backgroundPaint.getAlpha();
    }

    public void setBackgroundAlpha(float alpha) {
        // alpha is expected in 0 to 1 and is scaled to 0 to 255 by truncation; invalidate then
        // redraws with the new value.
        backgroundPaint.setAlpha((int) (255 * alpha));
        invalidate();
    }

    // Starts listening for call state changes
    private void startCallStateListening() {
        TelephonyManager tm =
                (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A new listener is created on each attach, and the field keeps this exact instance so
        // settleDeckAtRest can unregister it.
        phoneStateListener = new CallStateListener(this);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // Stops listening for call state changes
    private void settleDeckAtRest() {
        // The null check makes repeated detaches do nothing more, because the field is cleared
        // after unregistering.
        if (phoneStateListener != null) {
            TelephonyManager tm =
                    (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }
}
