/*
 * Draws a button as a rounded rectangle with a drop shadow, an optional left drawable, its text in
 * upper case, and a ripple circle after a touch is released. The constructor reads size, colour
 * and text from styled attributes and converts dp sizes to pixels. onMeasure reserves room for the
 * larger of the normal and pressed shadows, onSizeChanged turns the size into the 36dp-high
 * background rectangle, and onDraw paints from those cached bounds. Touch events switch
 * backgroundPaint between the normal and pressed shadows. The ripple animator's progress from 0 to
 * 1 sets the ripple's radius and alpha on each frame.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenrolin.android.R;
import io.zenrolin.android.StyleableAttrs;
import io.zenrolin.android.util.DisplayUtils;

/**
 * A custom button with raised appearance implementation.
 *
 */
public class RaisedButton extends View {

    private static final int NORMAL_SHADOW_COLOR = Color.argb(122, 0, 0, 0);
    private static final int PRESSED_SHADOW_COLOR = Color.argb(118, 0, 0, 0);

    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint ripplePaint;

    private String text;
    private int textWidth;
    private Rect textBounds = new Rect();

    private Drawable leftDrawable;
    private int drawablePadding;

    private RectF bounds = new RectF();

    private int minWidth;
    private int minHeight;
    private int buttonHeight;
    private float cornerRadius;

    private int shadowOffset;
    private int pressedShadowOffset;
    private float shadowRadius;
    private float pressedShadowRadius;
    /**
     * The default ripple colour is white at low alpha; setRippleColor replaces it.
     */
    private int rippleColor = 0x33FFFFFF;
    /**
     * This is kept apart from backgroundPaint because applyDisabledShadow overwrites the paint
     * colour, and the normal and pressed states restore it from here.
     */
    private int backgroundColorNormal;

    private ValueAnimator rippleAnimator;
    private Point touchPoint = new Point();
    private Path clipPath = new Path();

    /**
     * Package-visible; setOnClickListener stores the listener here rather than in View.
     */
    OnClickListener clickListener;

    public RaisedButton(Context context) {
        this(context, null, 0);
    }

    public RaisedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaisedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The shadow layer on the rounded rectangle and the blur mask filter on the ripple paint
        // are rendered by the software pipeline; hardware acceleration ignores them on many API
        // levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);

        // Sizes are given in dp and converted to pixels: an 88x48 minimum area, a 36-high visible
        // button, a corner radius of 2, and shadow offset 1 with radius 1.5 at rest, 3 and 3 when
        // pressed.
        minWidth = DisplayUtils.dpToPx(context, 88);
        minHeight = DisplayUtils.dpToPx(context, 48);
        buttonHeight = DisplayUtils.dpToPx(context, 36);
        cornerRadius = DisplayUtils.dpToPxFloat(context, 2);
        shadowOffset = DisplayUtils.dpToPx(context, 1);
        pressedShadowOffset = DisplayUtils.dpToPx(context, 3);
        shadowRadius = DisplayUtils.dpToPx(context, 1.5f);
        pressedShadowRadius = DisplayUtils.dpToPx(context, 3);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // These are indices into StyleableAttrs.RaisedButton: 2 is the text, 1 the text colour
        // defaulting to R.color.text_primary, 0 the text size defaulting to 14sp, and 3 the
        // background colour defaulting to light grey.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RaisedButton);

        try {
            text = ta.getString(2);
            textPaint.setColor(ta.getColor(1, getResources().getColor(R.color.text_primary)));
            textPaint.setTextSize(ta.getDimension(0, DisplayUtils.spToPx(context, 14)));
            backgroundColorNormal = ta.getColor(3, 0xFFeeeeee);
            backgroundPaint.setColor(backgroundColorNormal);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if a read throws.
            ta.recycle();
        }

        rippleAnimator = new ValueAnimator();
        rippleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rippleAnimator.addUpdateListener(new RaisedButtonUpdateListener(this));
        rippleAnimator.addListener(new RaisedButtonEndListener(this));

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(rippleColor);
        // The blur softens the ripple edge by 10px.
        ripplePaint.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL));

        // setText runs last, so a missing text attribute becomes an empty string and textWidth and
        // textBounds are filled before the first measure.
        applyNormalShadow();
        setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int leftDrawableWidth = leftDrawable != null ? leftDrawable.getIntrinsicWidth() : 0;
        int leftDrawableHeight = leftDrawable != null ? leftDrawable.getIntrinsicHeight() : 0;

        // Width is the drawable, drawable padding, text and horizontal padding plus the larger
        // shadow radius, and at least minWidth. Height is the larger of minHeight and the drawable
        // height, plus the larger shadow offset and the larger radius. At density 1 with no
        // drawable, height is 48 + 3 + 3 = 54, and a 60px label gives width max(63, 88) = 88.
        setMeasuredDimension(
                Math.max(leftDrawableWidth + drawablePadding + textWidth + getPaddingLeft() + getPaddingRight() + (int) Math.max(shadowRadius, pressedShadowRadius), minWidth),
                (int) (Math.max(minHeight, leftDrawableHeight) + Math.max(shadowOffset, pressedShadowOffset) + Math.max(shadowRadius, pressedShadowRadius))
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The background is inset horizontally by the larger shadow radius and centred vertically
        // at buttonHeight, e.g. h = 54 and a 36px button give top 9 and bottom 45.
        float shadowInset = Math.max(shadowRadius, pressedShadowRadius);
        float left = shadowInset;
        float right = w - shadowInset;
        float top = (h - buttonHeight) / 2;
        float bottom = h - (h - buttonHeight) / 2;

        bounds.set(left, top, right, bottom);

        if (leftDrawable != null) {
            // The drawable sits at the left padding, centred vertically in the whole view.
            int drawableL = getPaddingLeft();
            int drawableT = (h - leftDrawable.getIntrinsicHeight()) / 2;
            leftDrawable.setBounds(drawableL, drawableT, drawableL + leftDrawable.getIntrinsicWidth(), drawableT + leftDrawable.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);

        // The text is centred in the space to the right of the drawable and its padding: with
        // width 200, no drawable and a 60px label, x is 70. The baseline sits at the text bounds
        // height plus half the leftover height, e.g. 10 + (54 - 10) / 2 = 32.
        int drawableWidth = leftDrawable != null ? leftDrawable.getIntrinsicWidth() : 0;

        // Draw drawable
        if (leftDrawable != null) {
            leftDrawable.draw(canvas);
        }

        // Draw text
        canvas.drawText(text, drawableWidth + drawablePadding + (canvas.getWidth() - drawableWidth - drawablePadding - textWidth) / 2,
                textBounds.height() + (canvas.getHeight() - textBounds.height()) / 2, textPaint);

        // Draw ripple
        if (rippleAnimator.isRunning()) {
            // The ripple is clipped to the rounded background so it stays out of the shadow
            // margin; restoreToCount removes the clip afterwards.
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
            int savedState = canvas.save();
            canvas.clipPath(clipPath);

            float animationProgress = (float) rippleAnimator.getAnimatedValue();
            // Alpha falls from 255 at progress 0 to 55 at progress 1, while the radius grows to
            // half the larger canvas side. For example, width 200 at progress 0.5 gives radius 50
            // and alpha 155.
            ripplePaint.setAlpha(255 - (int) (200 * animationProgress));
            float radius = (Math.max(canvas.getWidth(), canvas.getHeight()) / 2f) * animationProgress;
            canvas.drawCircle(touchPoint.x, touchPoint.y, radius, ripplePaint);

            canvas.restoreToCount(savedState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            // Pressing deepens the shadow. Release starts a ripple at the lift point and then
            // falls through to the cancel case, so both release and cancel restore the normal
            // shadow. Other actions go to View's own handling.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    applyPressedShadow();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    startRipple((int) event.getX(), (int) event.getY());
                case MotionEvent.ACTION_CANCEL:
                    applyNormalShadow();
                    break;
                default:
                    return super.onTouchEvent(event);
            }

            return true;
        }

        // A disabled button still returns true, consuming every event without changing its look.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            applyNormalShadow();
        } else {
            applyDisabledShadow();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // View's own listener slot is left untouched, so View's click dispatch does not receive l.
        this.clickListener = l;
    }

    public void setText(String text) {
        // Null or empty text becomes an empty string, so measureText and drawText never receive
        // null. Width and bounds are measured again for the upper-case text, and a layout is
        // requested because onMeasure depends on textWidth.
        this.text = TextUtils.isEmpty(text) ? "" : text;
        this.text = this.text.toUpperCase();
        textWidth = (int) textPaint.measureText(this.text);
        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
        requestLayout();
    }

    public void setTextColor(@ColorInt int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundColorNormal(int colorResId) {
        // The argument is used directly as a colour value, not resolved as a resource;
        // applyNormalShadow and applyPressedShadow apply it again.
        backgroundColorNormal = colorResId;
        backgroundPaint.setColor(colorResId);
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        ripplePaint.setColor(rippleColor);
    }

    public void setLeftDrawable(@DrawableRes int drawableResId) {
        // The bounds use the current height; onSizeChanged sets them again whenever the size
        // changes.
        leftDrawable = getResources().getDrawable(drawableResId);
        int drawableT = (getHeight() - leftDrawable.getIntrinsicHeight()) / 2;
        leftDrawable.setBounds(getPaddingLeft(), drawableT, getPaddingLeft() + leftDrawable.getIntrinsicWidth(), drawableT + leftDrawable.getIntrinsicHeight());
        requestLayout();
        invalidate();
    }

    public void setDrawablePadding(int drawablePadding) {
        this.drawablePadding = drawablePadding;
        requestLayout();
    }

    private void applyNormalShadow() {
        backgroundPaint.setColor(backgroundColorNormal);
        backgroundPaint.setShadowLayer(shadowRadius, 0, shadowOffset, NORMAL_SHADOW_COLOR);
        invalidate();
    }

    private void applyDisabledShadow() {
        backgroundPaint.setColor(0x33999999);
        backgroundPaint.setShadowLayer(0, 0, 0, 0x00000000);
        invalidate();
    }

    private void applyPressedShadow() {
        backgroundPaint.setColor(backgroundColorNormal);
        backgroundPaint.setShadowLayer(pressedShadowRadius, 0, pressedShadowOffset, PRESSED_SHADOW_COLOR);
        invalidate();
    }

    private void startRipple(int x, int y) {
        touchPoint.set(x, y);
        // A running ripple is cancelled, so each release restarts from progress 0 at the new touch
        // point.
        if (rippleAnimator.isRunning()) {
            rippleAnimator.cancel();
        }
        rippleAnimator.setFloatValues(0f, 1f);
        rippleAnimator.start();
    }
}
