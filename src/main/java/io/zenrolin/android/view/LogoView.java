/*
 * Draws an intro logo from three bitmaps: a circle, a bird clipped to that circle, and a name,
 * each placed through its own Matrix. Three ValueAnimators started together are staggered by their
 * start delays, so the circle, bird and name phases run one after another. Their listener objects
 * receive this view, and because the bitmaps and matrices are package-private they are reachable
 * from those listeners. The circle sits above the name in portrait and beside it in landscape, and
 * measuring, clipping and the icon center all follow that layout.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenrolin.android.R;

/**
 * Animator driven LogoView.
 */
public class LogoView extends View {

    Bitmap circleBitmap;
    Bitmap birdBitmap;
    Bitmap nameBitmap;

    Matrix circleMatrix = new Matrix();
    private Path clipPath = new Path();
    Matrix birdMatrix = new Matrix();
    Matrix nameMatrix = new Matrix();

    private ValueAnimator circleAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator nameAnimator;

    public LogoView(Context context) {
        super(context);
        initialize();
    }

    public LogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public LogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_logo_circle);
        // A zero scale draws the circle at no size, so it stays invisible until its animator
        // updates the matrix.
        circleMatrix.setScale(0, 0); // Initially hidden
        birdBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_logo_bird);
        // Shifting the bird by its own width and height moves it down and right, outside the clip
        // circle.
        birdMatrix.setTranslate(birdBitmap.getWidth(), birdBitmap.getHeight()); // Initially outside the circle
        nameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.intro_logo_name);
        nameMatrix.setScale(0, 0);

        // Circle animator
        circleAnimator = ValueAnimator.ofFloat(0f, 1f);
        circleAnimator.setDuration(300);
        circleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circleAnimator.addUpdateListener(new LogoScaleListener(this));

        // Bird animator
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        // The 300ms delay equals the circle animator's duration, so this phase runs from 300ms to
        // 500ms.
        fadeOutAnimator.setStartDelay(300);
        fadeOutAnimator.setDuration(200);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.addUpdateListener(new LogoTranslateListener(this));

        // Name animator
        nameAnimator = ValueAnimator.ofFloat(0f, 1f);
        // The 500ms delay equals 300 plus 200, so the name phase starts after the bird phase and
        // ends at 660ms.
        nameAnimator.setStartDelay(500);
        nameAnimator.setDuration(160);
        nameAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        nameAnimator.addUpdateListener(new LogoLayoutListener(this));
    }

    /**
     * The measure specs are ignored and the size comes only from the bitmaps. For example, with a
     * 200x200 circle and a 300x80 name, portrait measures 300x280 and landscape measures 500x200.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        final boolean portraitMode = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);

        if (portraitMode) {
            width = Math.max(circleBitmap.getWidth(), nameBitmap.getWidth());
            height = circleBitmap.getHeight() + nameBitmap.getHeight();
        } else { // landscape
            width = circleBitmap.getWidth() + nameBitmap.getWidth();
            height = Math.max(circleBitmap.getHeight(), nameBitmap.getHeight());
        }

        setMeasuredDimension(width, height);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final boolean portraitMode = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);

        // The clip circle is rebuilt on every size change and has a radius of half the circle
        // bitmap's width. In portrait it is centered horizontally in the view at the top; in
        // landscape it sits at the left edge.
        clipPath.reset();
        if (portraitMode) {
            clipPath.addCircle(
                    getWidth() / 2,
                    circleBitmap.getHeight() / 2,
                    circleBitmap.getWidth() / 2, Path.Direction.CCW);
        } else { // landscape
            clipPath.addCircle(
                    circleBitmap.getWidth() / 2,
                    circleBitmap.getHeight() / 2,
                    circleBitmap.getWidth() / 2, Path.Direction.CCW);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(circleBitmap, circleMatrix, null);
        // The save and restoreToCount pair limits the clip to the bird, so the name drawn
        // afterwards is not clipped.
        int layer = canvas.save(); // keyhole effect without extra foreground layer
        canvas.clipPath(clipPath);
        canvas.drawBitmap(birdBitmap, birdMatrix, null);
        canvas.restoreToCount(layer);

        canvas.drawBitmap(nameBitmap, nameMatrix, null);
    }

    /**
     * Returns the same center point used for the clip circle in onSizeChanged.
     */
    public Point getIconCenterLocation() {
        final boolean portraitMode = (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);

        if (portraitMode) {
            return new Point(getWidth() / 2, circleBitmap.getHeight() / 2);
        } else {
            return new Point(circleBitmap.getWidth() / 2, circleBitmap.getHeight() / 2);
        }
    }

    /**
     * This total equals the name animator's 500ms delay plus its 160ms duration, so it must be
     * updated whenever any delay or duration in initialize changes.
     */
    public long getAnimationDuration() {
        return 300 + 200 + 160; // ms
    }

    /**
     * All three start at once; their start delays are what put them in sequence.
     */
    public void startAnimations() {
        circleAnimator.start();
        fadeOutAnimator.start();
        nameAnimator.start();
    }
}
