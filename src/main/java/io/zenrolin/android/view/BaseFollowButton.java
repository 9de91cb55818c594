/*
 * A Button that shows follow or following text according to its activated state, colouring the
 * text with one of two colours, and that can swap that text for an animated arc spinner drawn
 * centred over it. setActivated sets the label and colour and ends any running spinner.
 * startProgress makes the text transparent, disables clicks and builds the spinner, and
 * stopProgress tears it down. The spinner's bounds are recomputed whenever the view's size
 * changes, and onDraw paints it on top of the normal button drawing. Subclasses must implement
 * onFollowChanged.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import io.zenrolin.android.R;
import io.zenrolin.android.StyleableAttrs;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;

/**
 * A text button showing the follow / following state, which can draw a progress spinner in place of its text.
 */
public abstract class BaseFollowButton extends Button {

    /**
     * Non-null exactly while a spinner is running; isProgressRunning and onDraw both key off this.
     */
    private ArcSpinnerDrawable progressDrawable;
    private ProgressCallback progressCallback;

    /**
     * Field initialisers run after the super constructor returns but before the constructor body,
     * so this listener exists when initAttributes installs it.
     */
    private View.OnClickListener clickListener = new ParentClickListener(this);

    protected int normalTextColor;
    protected int activeTextColor;

    public BaseFollowButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public BaseFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BaseFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public BaseFollowButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    /**
     * Shared by all constructors. The normal colour comes from the text colours the Button
     * constructor already resolved. The active colour defaults to black unless the first attribute
     * of the FollowUnfollowButton styleable is set.
     */
    private void initAttributes(AttributeSet attrs) {
        setOnClickListener(clickListener);

        normalTextColor = getTextColors().getDefaultColor();
        activeTextColor = Color.BLACK; // default follow unfollow button color

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.FollowUnfollowButton);
            try {
                activeTextColor = ta.getColor(0, activeTextColor);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading the colour
                // throws.
                ta.recycle();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDrawableBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDrawable != null) {
            progressDrawable.draw(canvas);
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // Stopping first and then applying the text colour below replaces the transparent colour
        // that startProgress set, so the new label is visible.
        if (isProgressRunning()) {
            stopProgress();
        }

        setText(isActivated() ? getResources().getString(R.string.following) : getResources().getString(R.string.follow));
        applyTextColor();
    }

    public void refreshColor() {
        // Starts the spinner, stroked in the colour the text would have for the current activated
        // state.
        startProgress(isActivated() ? activeTextColor : normalTextColor);
    }

    protected void startProgress(@ColorInt int strokeColor) {
        // The text is made transparent rather than cleared, so the button keeps its text and size
        // while the spinner shows.
        setClickable(false);
        setTextColor(ThemeUtils.getColorCompat(getContext(), R.color.transparent));

        progressDrawable = new ArcSpinnerDrawable(strokeColor, DisplayUtils.dpToPxFloat(getContext(), 2f));

        // Bounds are set here because the view may already be sized, and onSizeChanged will not
        // fire again to do it.
        updateDrawableBounds();

        // Drawable keeps its callback only as a weak reference, so the callback is also held in a
        // field to keep it alive while the spinner runs.
        progressCallback = new ProgressCallback(this);
        progressDrawable.setCallback(progressCallback);
        progressDrawable.start();
    }

    /**
     * Fits a square inside the view, less twice each inset and a further 4dp, and centres it. For
     * example, with a 200x48 px view, 16 px horizontal and 6 px vertical insets and 4 px for 4dp:
     * size = min(200-32-4, 48-12-4) = 32, left = (200-32)/2 = 84, top = (48-32)/2 = 8.
     */
    private void updateDrawableBounds() {
        if (progressDrawable != null) {
            int dimen = DisplayUtils.dpToPx(getContext(), 4f);
            final int size = Math.min(getWidth() - (int) getResources().getDimension(R.dimen.follow_unfollow_button_inset_horizontal) * 2 - dimen,
                    getHeight() - (int) getResources().getDimension(R.dimen.follow_unfollow_button_inset_vertical) * 2 - dimen);

            final int left = (getWidth() - size) / 2;
            final int top = (getHeight() - size) / 2;

            progressDrawable.setBounds(left, top, left + size, size + top);
        }
    }

    public void stopProgress() {
        // Clicks are re-enabled even when no spinner was running.
        setClickable(true);

        if (progressDrawable != null) {
            progressDrawable.stop();
            // The callback is cleared before the drawable is dropped, so the stopped drawable no
            // longer refers back to this view.
            progressDrawable.setCallback(null);
            progressDrawable = null;
        }
    }

    private boolean isProgressRunning() {
        return progressDrawable != null;
    }

    public void setNormalTextColor(int normalTextColor) {
        // The setters re-apply the colour at once, so a change to the colour of the current state
        // shows immediately.
        this.normalTextColor = normalTextColor;
        applyTextColor();
    }

    public void setActiveTextColor(int activeTextColor) {
        this.activeTextColor = activeTextColor;
        applyTextColor();
    }

    private void applyTextColor() {
        setTextColor(isActivated() ? activeTextColor : normalTextColor);
    }

    protected abstract void onFollowChanged();
}
