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
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenrolin.android.R;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.util.BitmapUtils;
import io.zenrolin.android.util.DisplayUtils;

/**
 * A view that animates a picture from the position and size it had on the
 * screen it was opened from to fill the view.
 * <p>
 * On showing, a cropped copy of the bitmap scaled to the initial bounds is moved
 * to the center while the deck bitmap is scaled up and faded in over it.
 * </p>
 * <p>
 * On hiding, both bitmaps are animated back to the initial bounds while the
 * background fades out, after which the content is paused.
 * </p>
 */
public class PictureTransitionView extends DeckView {

    /**
     * The duration of the transition animations.
     */
    private static final int animDuration = AnimatorUtils.mediumDuration;
    /**
     * The paint for the background.
     */
    private Paint backgroundPaint = new Paint();
    /**
     * Animates the background alpha.
     */
    private Animator backgroundAnimator;
    /**
     * Moves the scaled bitmap from its initial bounds to the center.
     **/
    private ValueAnimator zoomInAnimator;
    /**
     * Moves the scaled bitmap back to its initial bounds.
     **/
    private ValueAnimator zoomOutAnimator;
    /**
     * Scales and fades in the deck bitmap.
     **/
    private ValueAnimator fadeInAnimator;
    /**
     * The rectangle that represents the scaled bitmap's base location and width and height.
     */
    private Rect bitmapRect;
    /**
     * The scaled bitmap.
     */
    private Bitmap scaledBitmap;
    /**
     * The initial bounds of the scaled bitmap.
     */
    private RectF bitmapBounds = new RectF();
    /**
     * The transform applied to the scaled bitmap.
     */
    private Matrix bitmapMatrix = new Matrix();
    /**
     * The paint for the bitmap.
     */
    Paint bitmapPaint = new Paint();
    /**
     * Starting bounds.
     **/
    private RectF originalBounds = new RectF();
    /**
     * The snapshot rectangle used while the deck bitmap moves with the deck.
     **/
    RectF snapshotRect = new RectF();
    /**
     * Records how many exit animators are still animating.
     **/
    int pendingAnimations;
    /**
     * The screen the picture was opened from.
     */
    private int fromScreen;

    /**
     * Same setup as the bitmap constructor, except that the base class gets the screen size.
     * initBitmap reads the inherited bitmap field, so it must already be set.
     */
    public PictureTransitionView(Context context, PictureEntity entity, Explanation explanation, int screenWidth, int screenHeight, int initialX, int initialY, int initialWidth, int initialHeight, int fromScreen) {
        super(context, entity, explanation, screenWidth, screenHeight);
        initBitmap(initialX, initialY, initialWidth, initialHeight, fromScreen);
    }

    /**
     * Instantiates a new Picture playback view.
     *
     * @param context       The context for this object.
     * @param entity        The item for this object.
     * @param explanation   The explanation for this object.
     * @param bitmap        The initial bitmap.
     * @param initialX      The origin x coordinate.
     * @param initialY      The origin y coordinate.
     * @param initialWidth  The scaled bitmap width.
     * @param initialHeight The scaled bitmap height.
     * @param fromScreen    The screen that first displayed the PICTURE.
     */
    public PictureTransitionView(Context context, PictureEntity entity,
                                 Explanation explanation,
                                 Bitmap bitmap,
                                 int initialX, int initialY,
                                 int initialWidth, int initialHeight,
                                 int fromScreen) {
        super(context, entity, explanation, bitmap);
        initBitmap(initialX, initialY, initialWidth, initialHeight, fromScreen);
    }

    /**
     * Places the cropped copy at the on-screen start rectangle and centers the full bitmap over
     * it. Example: a 100x100 start at (20,300) with a 200x100 bitmap gives a crop at (20,300) and
     * the full bitmap at (-30,300).
     */
    private void initBitmap(int initialX, int initialY, int initialWidth, int initialHeight, int fromScreen) {
        bitmapRect = new Rect(0, 0, initialWidth, initialHeight);
        bitmapRect.offset(initialX, initialY);
        scaledBitmap = scaleBitmap(bitmap, bitmapRect.width(), bitmapRect.height());
        bitmapBounds.set(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        bitmapBounds.offsetTo(bitmapRect.left, bitmapRect.top);
        // Without a translucent status bar the view sits below it, so screen y values are shifted
        // up by the status bar height.
        if (!DisplayUtils.isStatusBarTranslucent()) {
            bitmapBounds.offset(0, -DisplayUtils.getStatusBarHeight(getContext()));
        }
        viewBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float[] computedOffset = computeOffset(bitmapRect.left, bitmapRect.top, bitmap, scaledBitmap);
        viewBounds.offsetTo(computedOffset[0], computedOffset[1]);
        if (!DisplayUtils.isStatusBarTranslucent()) {
            viewBounds.offset(0, -DisplayUtils.getStatusBarHeight(getContext()));
        }
        // Kept so that the exit can scale the deck bitmap back to its starting size.
        originalBounds.set(viewBounds);
        backgroundPaint.setColor(Color.BLACK);
        // The background starts transparent and the deck bitmap starts hidden, so only the crop is
        // visible before the show animation.
        backgroundPaint.setAlpha(0);
        bitmapPaint.setAlpha(255);
        paint.setAlpha(0);
        this.fromScreen = fromScreen;
        // Only screens 0 to 4 are accepted and any other value throws. The same values choose the
        // analytics labels later.
        switch (fromScreen) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                setMoveDeckBitmapWithDeck(false);
                addOnLayoutChangeListener(new LayoutChangeListener(this));
                break;
            default:
                throw new IllegalArgumentException("unknown fromScreen value");
        }
    }

    /**
     * Cuts equal margins when scaleToFill overshoots the target. Example: a 120x80 result for an
     * 80x80 target is cut starting at x 20.
     */
    private static Bitmap scaleBitmap(Bitmap original, int viewWidth, int viewHeight) {
        Bitmap scaledBitmap = BitmapUtils.scaleToFill(original, viewWidth, viewHeight);
        if (scaledBitmap.getWidth() > viewWidth || scaledBitmap.getHeight() > viewHeight) {
            // center scaled bitmap over unscaled bitmap
            int xo = (scaledBitmap.getWidth() - viewWidth) / 2;
            // Integer halving drops an odd pixel, which then falls on the right or bottom edge.
            int yo = (scaledBitmap.getHeight() - viewHeight) / 2;
            Bitmap recentered = Bitmap.createBitmap(scaledBitmap, xo, yo, viewWidth, viewHeight);
            scaledBitmap = recentered;
        }
        return scaledBitmap;
    }

    /**
     * Computes the position to offset the starting scaled bitmap in order to center it.
     * Returns a two element float array as follows:
     * <ol>
     * <li>
     * The first element represents the x coordinate of the position.
     * </li>
     * <li>
     * The second element represents the y coordinate of the position.
     * </li>
     * </ol>
     *
     * @param xo     The initial offset x coordinate.
     * @param yo     The initial offset y coordinate.
     * @param bitmap The unscaled bitmap.
     * @param scaled The scaled bitmap.
     * @return The offset position.
     */
    private static float[] computeOffset(float xo, float yo, Bitmap bitmap, Bitmap scaled) {
        float[] position = new float[2];
        position[0] = xo;
        position[1] = yo;
        // A coordinate shifts only when the full bitmap is larger in that dimension. Otherwise it
        // stays at the crop's position.
        if (bitmap.getWidth() > scaled.getWidth()) {
            float deltaX = (bitmap.getWidth() - scaled.getWidth()) * 1.0f / 2;
            position[0] -= deltaX;
        }
        if (bitmap.getHeight() > scaled.getHeight()) {
            float deltaY = (bitmap.getHeight() - scaled.getHeight()) * 1.0f / 2;
            position[1] -= deltaY;
        }
        return position;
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

    /**
     * Starts three animators of equal length together: the background fades in, the crop moves to
     * the center, and the deck bitmap scales up while replacing the crop.
     */
    @Override
    protected void onDeckShown() {
        // On tablets or in landscape the deck bitmap is fitted to the full view height, otherwise
        // to deckRestOffset.
        boolean screenWider = isTabletOrLandscape();
        // The property name must match getBackgroundAlpha and setBackgroundAlpha, which
        // ObjectAnimator looks up by reflection.
        backgroundAnimator = ObjectAnimator.ofFloat(this, "backgroundAlpha", 0, 1);
        backgroundAnimator.setDuration(animDuration);
        backgroundAnimator.start();
        bitmapMatrix.setRectToRect(bitmapBounds, bitmapBounds, Matrix.ScaleToFit.CENTER);
        bitmapMatrix.setTranslate(bitmapBounds.left, bitmapBounds.top);
        RectF startRect = new RectF(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        float bitmapScale = getMatrixScale(bitmapMatrix);
        MatrixAnimatorListener zoomInEndListener = new MatrixAnimatorListener(this, bitmapMatrix, startRect, bitmapScale);
        zoomInEndListener.setHorizontalTranslation(bitmapBounds.centerX(), getWidth() / 2);
        zoomInEndListener.setVerticalTranslation(bitmapBounds.centerY(), screenWider ? getHeight() / 2 : deckRestOffset / 2);
        deckMatrix.setRectToRect(viewBounds, viewBounds, Matrix.ScaleToFit.CENTER);
        deckMatrix.setTranslate(viewBounds.left, viewBounds.top);
        int targetWidth = getWidth();
        int targetHeight = screenWider ? getHeight() : deckRestOffset;
        float scale;
        // The cross-multiplied aspect comparison avoids a division and picks the larger scale so
        // the bitmap covers the target. Example: 200x100 into 400x400 gives a scale of 4, which is
        // 800x400.
        if (viewBounds.width() * targetHeight > targetWidth * viewBounds.height()) {
            scale = (float) targetHeight / viewBounds.height();
        } else {
            scale = (float) targetWidth / viewBounds.width();
        }
        MatrixAnimatorListener fadeInEndListener = new FadeInTransition(this, scale, screenWider);
        fadeInEndListener.setHorizontalTranslation(viewBounds.centerX(), getWidth() / 2);
        float targetY;
        if (screenWider) {
            targetY = getHeight() / 2;
        } else {
            targetY = deckRestOffset / 2;
        }
        fadeInEndListener.setVerticalTranslation(viewBounds.centerY(), targetY);
        // Both animators share the interpolator and duration, so the crop and the deck bitmap
        // arrive together.
        zoomInAnimator = ValueAnimator.ofFloat(0, 1);
        zoomInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomInAnimator.setDuration(animDuration);
        zoomInAnimator.addListener(zoomInEndListener);
        fadeInAnimator = ValueAnimator.ofFloat(0, 1);
        fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnimator.setDuration(animDuration);
        fadeInAnimator.addListener(fadeInEndListener);
        zoomInAnimator.start();
        fadeInAnimator.start();
    }

    @Override
    protected void onDeckCleared() {
        setMoveDeckBitmapSnapshotRect(snapshotRect);
        setDeckTopOffset(getDeckTopOffset());
    }

    @Override
    protected boolean canDismissOnFling() {
        return true;
    }

    /**
     * Reverses the show. The crop shrinks back to the start rectangle, the deck bitmap scales back
     * and fades out, and the background fades.
     */
    @Override
    protected void onDeckHiddenChanged(boolean isHidden) {
        setMoveDeckBitmapWithDeck(false);
        closeDeck();
        hideToolbar();
        // Must be set before any animator starts, because each of the three end callbacks
        // decrements it.
        pendingAnimations = 3;
        RectF endRect = new RectF(getMappedBounds(deckMatrix));
        // Squares endRect around its center by trimming the longer side. Example: 300x200 is inset
        // by 50 on each side, giving 200x200.
        if (endRect.width() > endRect.height()) {
            float inset = (endRect.width() - endRect.height()) / 2;
            endRect.inset(inset, 0);
        }
        if (endRect.height() > endRect.width()) {
            float inset = (endRect.height() - endRect.width()) / 2;
            endRect.inset(0, inset);
        }
        RectF startRect = new RectF(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        RectF destRect = new RectF(0, 0, endRect.width(), endRect.height());
        // Maps the crop onto the squared deck bounds so that the zoom-out starts where the deck
        // bitmap currently is.
        bitmapMatrix.setRectToRect(startRect, destRect, Matrix.ScaleToFit.CENTER);
        bitmapMatrix.postTranslate(endRect.left, endRect.top);
        RectF scaleRect = new RectF(startRect);
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRectToRect(startRect, scaleRect, Matrix.ScaleToFit.CENTER);
        float bitmapScale = getMatrixScale(tempMatrix);
        MatrixAnimatorListener zoomOutListener = new ZoomOutTransition(this, bitmapMatrix, startRect, bitmapScale);
        zoomOutListener.setHorizontalTranslation(endRect.centerX(), bitmapBounds.centerX());
        zoomOutListener.setVerticalTranslation(endRect.centerY(), bitmapBounds.centerY());
        tempMatrix.set(deckMatrix);
        startRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        scaleRect = new RectF(0, 0, originalBounds.width(), originalBounds.height());
        tempMatrix.setRectToRect(startRect, scaleRect, Matrix.ScaleToFit.CENTER);
        float deckScale = getMatrixScale(tempMatrix);
        MatrixAnimatorListener fadeOutListener = new FadeOutTransition(this, deckScale);
        endRect = getMappedBounds(deckMatrix);
        fadeOutListener.setHorizontalTranslation(endRect.centerX(), viewBounds.centerX());
        fadeOutListener.setVerticalTranslation(endRect.centerY(), viewBounds.centerY());
        zoomOutAnimator = ValueAnimator.ofFloat(0, 1);
        zoomOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomOutAnimator.setDuration(animDuration);
        // If the show is still running, the exit starts from the mirrored fraction. For example, a
        // zoom-in at 0.3 starts the zoom-out at 0.7.
        if (zoomInAnimator != null && zoomInAnimator.isRunning()) {
            float start = (Float) zoomInAnimator.getAnimatedValue();
            zoomOutAnimator.setFloatValues(1 - start, 1);
            zoomInAnimator.cancel();
        }
        zoomOutAnimator.addListener(zoomOutListener);
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(0, 1);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.setDuration(animDuration);
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            float start = (Float) fadeInAnimator.getAnimatedValue();
            fadeOutAnimator.setFloatValues(1 - start, 1);
            fadeInAnimator.cancel();
        }
        fadeOutAnimator.addListener(fadeOutListener);
        zoomOutAnimator.start();
        fadeOutAnimator.start();
        // Only the background animator gets ExitEndListener. The other two decrement the count
        // through their transition end callbacks.
        backgroundAnimator = ObjectAnimator.ofFloat(this, "backgroundAlpha", 1, 0);
        backgroundAnimator.addListener(new ExitEndListener(this));
        backgroundAnimator.setDuration(animDuration);
        backgroundAnimator.start();
    }

    @Override
    protected void stopPlayback() {
        // remove this from the window manager
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // removeView throws if this view is not attached to this window manager.
        windowManager.removeView(this);
    }

    @Override
    protected boolean onMenuItemSelected(Menu menu, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_set_as_wallpaper:
                String from = null;
                // Labels follow the fromScreen values accepted by initBitmap. Any other value
                // leaves from null, so nothing is tracked.
                switch (fromScreen) {
                    case 0:
                        from = "likes";
                        break;
                    case 1:
                        from = "history";
                        break;
                    case 2:
                        from = "feed";
                        break;
                    case 3:
                        from = "profile";
                        break;
                    case 4:
                        from = "collection";
                        break;
                }
                if (!TextUtils.isEmpty(from)) {
                    AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "set-as-wallpaper", from);
                }
                break;
        }
        return false;
    }

    @Override
    protected void onDeckClosed() {
        super.onDeckClosed();
        switch (fromScreen) {
            case 0:
                AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "like-picture", "likes");
                break;
            case 1:
                AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "like-picture", "history");
                break;
            case 2:
                AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "like-picture", "feed");
                break;
            case 3:
                AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "like-picture", "profile");
                break;
            case 4:
                AnalyticsUtils.trackEventWithLabel(getContext(), "context-view", "like-picture", "collection");
                break;
        }
    }

    @Override
    protected void setDeckBitmap(Bitmap bitmap) {
        if (zoomOutAnimator == null) {
            if (placeholderShown) {
                int width = (int) bitmapBounds.width();
                int height = (int) bitmapBounds.height();
                Bitmap scaled = BitmapUtils.scaleToFill(bitmap, width, height);
                scaledBitmap = scaleBitmap(scaled, bitmapRect.width(), bitmapRect.height());
            }
            super.setDeckBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        canvas.drawRect(bounds, backgroundPaint);
        if (scaledBitmap != null) {
            canvas.drawBitmap(scaledBitmap, bitmapMatrix, bitmapPaint);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, deckMatrix, paint);
        }
    }

    /**
     * Returns the backgroundPaint alpha value of this object.
     *
     * @return The backgroundPaint alpha value.
     */
    public float getBackgroundAlpha() {
        return backgroundPaint.getAlpha();
    }

    /**
     * Sets the backgroundPaint alpha value of this object.
     *
     * @param backgroundAlpha The backgroundPaint alpha value to set.
     */
    public void setBackgroundAlpha(float backgroundAlpha) {
        // The animator passes values from 0 to 1, which map to 0 to 255. For example, 0.5 gives
        // 127.
        int backgroundAlphaInt = (int) (255 * backgroundAlpha);
        backgroundPaint.setAlpha(backgroundAlphaInt);
        invalidate();
    }
}
