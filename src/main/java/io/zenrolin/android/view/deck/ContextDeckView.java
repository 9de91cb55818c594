/*
 * Shows a picture over a black backdrop in a view that lives in the window manager, expanding it
 * on show and sliding it away on close. onDeckShown fades the backdrop and the bitmap paint in,
 * while DeckExpandListener grows the matrix to fill the view. onDeckHiddenChanged starts a
 * downward slide and a backdrop fade and counts both in pendingAnimations; CloseAnimationListener
 * and FadeOutListener call pauseContent once both have ended. stopPlayback removes the view from
 * the window manager and notifies the DeckListener.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.util.DisplayUtils;

public class ContextDeckView extends DeckView {
    /**
     * The opening and closing animations all use this one duration, so the backdrop and the
     * picture finish together.
     */
    private static final int animationDuration = AnimatorUtils.mediumDuration;

    /**
     * The backdrop is drawn under the bitmap in onDraw, and its alpha is driven through the
     * backgroundAlpha property.
     */
    private Paint backgroundPaint = new Paint();
    /**
     * Package-visible so that DeckExpandListener can report onDeckOpened.
     */
    DeckListener deckListener;
    /**
     * Holds the opening fade and later the closing slide, and setDeckBitmap checks it.
     */
    private ValueAnimator alphaAnimator;
    private Animator backgroundAnimator;

    /**
     * Counts the closing animations still to finish; onDeckHiddenChanged sets it to 2.
     */
    int pendingAnimations;
    /**
     * DeckExpandListener computes this target rect, and onDeckCleared applies it again.
     */
    RectF snapshotRect = new RectF();

    public ContextDeckView(Context context, PictureEntity picture, Bitmap bitmap) {
        super(context, picture, null, bitmap);
        setupToolbar();
    }

    public ContextDeckView(Context context, PictureEntity picture, int width, int height) {
        super(context, picture, null, width, height);
        setupToolbar();
    }

    /**
     * Sets viewBounds, at the bitmap's size, to where the picture first appears, turns off moving
     * the bitmap with the deck, and registers a layout-change listener.
     */
    private void setupToolbar() {
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setAlpha(0);

        Point screenSize = DisplayUtils.getScreenSize(getContext());
        // Tablet or landscape centres the bitmap on the screen: a 540x300 bitmap on a 1080x1920
        // screen gets left 270 and top 810.
        if(isTabletOrLandscape()) {
            int safeLeft = (screenSize.x - bitmap.getWidth()) / 2;
            int safeTop = (screenSize.y - bitmap.getHeight()) / 2;

            viewBounds.set(safeLeft, safeTop, safeLeft + bitmap.getWidth(), safeTop + bitmap.getHeight());
        } else {
            int safeLeft = (screenSize.x - bitmap.getWidth()) / 2;
            float oneThirdRatio = 0.33f;
            // Otherwise the bitmap is centred within the top 33% of the screen: (1920*0.33 -
            // 300)/2 = 166.8, truncated to 166. A bitmap taller than that band gives a negative
            // top.
            int safeTop = (int) ((screenSize.y * oneThirdRatio - bitmap.getHeight()) / 2);

            viewBounds.set(safeLeft, safeTop, safeLeft + bitmap.getWidth(), safeTop + bitmap.getHeight());
        }

        setMoveDeckBitmapWithDeck(false);

        addOnLayoutChangeListener(new ContextDeckLayoutChangeListener(this));
    }

    @Override
    protected boolean isSignedIn() {
        return true;
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        addSetAsWallpaperMenuItem();
    }

    @Override
    protected void onDeckShown() {
        boolean realTablet = isTabletOrLandscape();

        // ObjectAnimator finds setBackgroundAlpha by the property name and drives it from 0 to 1.
        backgroundAnimator = ObjectAnimator.ofFloat(this, "backgroundAlpha", 0f, 1f);
        backgroundAnimator.setDuration(animationDuration);
        backgroundAnimator.start();

        deckMatrix.setRectToRect(viewBounds, viewBounds, Matrix.ScaleToFit.CENTER);
        deckMatrix.setTranslate(viewBounds.left, viewBounds.top);

        float scale;
        int viewWidth = getWidth();
        // On phones the picture is fitted to deckRestOffset rather than to the full height.
        int viewHeight = realTablet ? getHeight() : deckRestOffset;

        // Cross-multiplying compares the aspect ratios and picks a cover scale. For bounds 200x100
        // in a 400x400 view, 80000 > 40000, so scale = 400/100 = 4, which gives 800x400: the
        // height fills and the width overflows.
        if(viewBounds.width() * viewHeight > viewWidth * viewBounds.height()) {
            scale = (float) viewHeight / viewBounds.height();
        } else {
            scale = (float) viewWidth / viewBounds.width();
        }

        MatrixAnimatorListener listener = new DeckExpandListener(this, scale, realTablet);

        listener.setHorizontalTranslation(viewBounds.centerX(), getWidth() / 2);
        // The expansion moves the picture's centre to the horizontal middle and to the middle of
        // the height chosen above.
        listener.setVerticalTranslation(viewBounds.centerY(), realTablet ? getHeight() / 2 : deckRestOffset / 2);

        alphaAnimator = ValueAnimator.ofFloat(0, 1);
        // The bitmap paint starts fully transparent; ContextDeckAlphaUpdateListener fades it in over the
        // same duration as the background.
        paint.setAlpha(0);
        alphaAnimator.addUpdateListener(new ContextDeckAlphaUpdateListener(this));
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(animationDuration);
        // DeckExpandListener is registered as a listener on this fade, which ties the expansion to
        // it.
        alphaAnimator.addListener(listener);
        alphaAnimator.start();
    }


    @Override
    protected void onDeckCleared() {
        // Applies again the snapshot rect and top offset that DeckExpandListener set.
        setMoveDeckBitmapSnapshotRect(snapshotRect);
        setDeckTopOffset(getDeckTopOffset());
    }

    @Override
    protected boolean canDismissOnFling() {
        return true;
    }

    @Override
    protected void onDeckHiddenChanged(boolean hidden) {
        // The hidden flag is not read, so every call starts the close sequence.
        setMoveDeckBitmapWithDeck(false);
        closeDeck();
        hideToolbar();
        fadeToolbar = false;

        if(topInsetAnimator != null) {
            topInsetAnimator.cancel();
        }

        // Two animations follow, and each ends in a listener that decrements this count;
        // pauseContent runs after the second one ends.
        pendingAnimations = 2;

        // The slide starts from the picture's current top and ends at the view's height, below the
        // visible area.
        float translateY = getMappedBounds(deckMatrix).top;
        int endValue = getHeight();

        // The opening fade may still be running; cancelling it stops it before the field is
        // reused.
        if(alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.setDuration(animationDuration);
        // The 0-to-1 fraction is reused here, and TranslateUpdateListener turns it into the slide.
        alphaAnimator.addUpdateListener(new TranslateUpdateListener(this, (int) translateY, endValue));
        alphaAnimator.addListener(new CloseAnimationListener(this));
        alphaAnimator.start();

        // The backdrop fades from opaque to clear at the same time as the slide.
        backgroundAnimator = ObjectAnimator.ofFloat(this, "backgroundAlpha", 1f, 0f);
        backgroundAnimator.addListener(new FadeOutListener(this));
        backgroundAnimator.setDuration(animationDuration);
        backgroundAnimator.start();
    }

    /**
     * Removes this view from the window manager it was added to, then reports onDeckClosed to the
     * listener if one is set.
     */
    @Override
    protected void stopPlayback() {
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);

        if(deckListener != null) {
            deckListener.onDeckClosed();
        }
    }

    @Override
    protected void setDeckBitmap(Bitmap deckBitmap) {
        // While the fade-in or the closing slide runs through alphaAnimator, new bitmaps are
        // dropped rather than swapped in mid-animation.
        if(alphaAnimator == null || !alphaAnimator.isRunning()) {
            super.setDeckBitmap(deckBitmap);
        }
    }

    @Override
    protected boolean onMenuItemSelected(Menu menu, MenuItem item) {
        // Only set-as-wallpaper is tracked, and the method returns false for every item.
        switch(item.getItemId()) {
            case R.id.menu_set_as_wallpaper:
                AnalyticsUtils.trackEvent(getContext(), "context-view", "set-as-wallpaper");
                break;
        }

        return false;
    }

    @Override
    protected void onDeckClosed() {
        // Logs a like-picture event after the base handling.
        super.onDeckClosed();
        AnalyticsUtils.trackEvent(getContext(), "context-view", "like-picture");
    }

    public void setDeckListener(DeckListener listener) {
        this.deckListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the clip area with the backdrop first, so the picture is drawn over it.
        canvas.drawRect(canvas.getClipBounds(), backgroundPaint);

        // A recycled bitmap cannot be drawn, so it is skipped, as is a null one.
        if(bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, deckMatrix, paint);
        }
    }

    public float getBackgroundAlpha() {
        return backgroundPaint.getAlpha();
    }

    /**
     * ObjectAnimator calls this for backgroundAlpha with values from 0 to 1; it scales them to
     * 0–255 and redraws.
     */
    public void setBackgroundAlpha(float value) {
        backgroundPaint.setAlpha((int) (255 * value));
        invalidate();
    }
}
