package io.zenrolin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.StyleableAttrs;

/**
 * Layout that shows the hint of its EditText as a floating label above it.
 */
public class FloatLabelLayout extends LinearLayout {

    TextView label;
    CharSequence hint;
    EditText editText;
    private Interpolator interpolator;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FloatLabelLayout);
        // StyleableAttrs.FloatLabelLayout indices: 0 text appearance, 1 left, 2 right, 3 top, 4
        // bottom padding, 5 hint. Padding defaults are 3dp horizontal and 4dp vertical.
        int paddingLeft = a.getDimensionPixelSize(1, dpToPx(3));
        int paddingTop = a.getDimensionPixelSize(3, dpToPx(4));
        int paddingRight = a.getDimensionPixelSize(2, dpToPx(3));
        int paddingBottom = a.getDimensionPixelSize(4, dpToPx(4));
        hint = a.getText(5);

        label = new TextView(context);
        label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the EditText stays
        // put when the label appears.
        label.setVisibility(INVISIBLE);
        label.setText(hint);
        // A top-left pivot makes the scale animations grow and shrink the label from its start
        // edge, not its center.
        ViewCompat.setPivotX(label, 0f);
        ViewCompat.setPivotY(label, 0f);
        label.setTextAppearance(context, a.getResourceId(0,
                android.R.style.TextAppearance_Small));

        // Recycled only after the text appearance id has been read.
        a.recycle();

        // This goes through the final addView below. The label is not an EditText, so it is simply
        // added as the first child.
        addView(label, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        interpolator = AnimationUtils.loadInterpolator(context,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? android.R.interpolator.fast_out_slow_in
                        : android.R.anim.decelerate_interpolator);
    }

    /**
     * Every addView overload, including inflation from XML, ends up here, so each EditText child
     * is captured. Being final keeps subclasses from skipping this.
     */
    @Override
    public final void addView(View child, int index,
                              ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            setEditText((EditText) child);
        }
        super.addView(child, index, params);
    }

    /**
     * Only one EditText is allowed, and a second one throws. A hint from the layout attributes is
     * kept; otherwise the EditText's own hint is taken over.
     */
    private void setEditText(EditText editText) {
        // If we already have an EditText, throw an exception
        if (this.editText != null) {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }
        this.editText = editText;

        // Update the label visibility with no animation
        updateLabel(false);

        // Add a TextWatcher so that we know when the text input has changed
        this.editText.addTextChangedListener(
                new FloatLabelTextWatcher(this)
        );

        this.editText.setOnFocusChangeListener(new FloatLabelFocusListener(this));

        if (TextUtils.isEmpty(hint)) {
            // Use the EditText's hint if the text has not been previously set
            setHint(this.editText.getHint());
        }
    }

    void updateLabel(boolean animate) {
        // The label shows while the field has text or focus, and hides only when it has neither.
        // The visibility checks stop an animation from restarting when the label is already in
        // that state.
        boolean showLabel = !TextUtils.isEmpty(editText.getText());
        final boolean hasFocus = editText.isFocused();

        // The activated state follows focus, so state-based label styling tracks focus.
        label.setActivated(hasFocus);

        if(showLabel || hasFocus) {
            if(label.getVisibility() != VISIBLE) {
                showLabel(animate);
            }
        } else if(label.getVisibility() == VISIBLE) {
            hideLabel(animate);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getLabel() {
        return label;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        label.setText(hint);
    }

    private void showLabel(boolean animate) {
        if (animate) {
            // Make sure the label is visible
            label.setVisibility(VISIBLE);

            // Start the label shifted down by its own height
            final int height = label.getHeight();
            ViewCompat.setTranslationY(label, height);

            // Scale the label to match the EditText's text size
            final float scale = editText.getTextSize() / label.getTextSize();
            // A 24 px field text over a 12 px label gives scale 2. The label starts at the hint's
            // size and shrinks back to 1.
            ViewCompat.setScaleX(label, scale);
            ViewCompat.setScaleY(label, scale);

            // Animate the scale and the vertical translation
            ViewCompat.animate(label).translationY(0f)
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(150)
                    .setListener(null)
                    .setInterpolator(interpolator)
                    .start();
        } else {
            label.setVisibility(VISIBLE);
        }
        // Hide the hint in the EditText, since we have the label floating above it
        editText.setHint(null);
    }

    private void hideLabel(boolean animate) {
        if (animate) {
            // The reverse of showLabel: from normal size to the EditText's text size, moving down
            // by the label's height. On this path the method neither hides the label nor restores
            // the hint; the listener passed below is given that work.
            final float scale = editText.getTextSize() / label.getTextSize();
            ViewCompat.setScaleX(label, 1f);
            ViewCompat.setScaleY(label, 1f);
            ViewCompat.setTranslationY(label, 0f);

            // Animate the scale and the vertical translation
            ViewCompat.animate(label).translationY(label.getHeight())
                    .setDuration(150)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setListener(new FloatLabelAnimationListener(this))
                    .setInterpolator(interpolator)
                    .start();
        } else {
            // Make sure the label is hidden
            label.setVisibility(INVISIBLE);
            // Make sure the hint is showing in the EditText
            editText.setHint(hint);
        }
    }

    /**
     * Truncates toward zero. For example, 3dp at density 1.5 gives 4 px (4.5 truncated).
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
