/*
 * A centered TextView with an error bird image above its message, offered in two sizes. Both the
 * size and the image are chosen once, during construction, from the style attribute when XML
 * attributes are given.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.StyleableAttrs;
import io.zenrolin.android.util.DisplayUtils;

/**
 * TextView showing the Error Bird image with some message.
 */
public class ErrorBirdView extends TextView {

    public ErrorBirdView(Context context) {
        super(context);
        applyStyle(null);
    }

    public ErrorBirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(attrs);
    }

    public ErrorBirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ErrorBirdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyStyle(attrs);
    }

    private void applyStyle(AttributeSet attrs) {
        // center horizontally
        setGravity(Gravity.CENTER_HORIZONTAL);

        if(attrs != null) {
            TypedArray styleAttrs = getContext().obtainStyledAttributes(attrs,
                    StyleableAttrs.ErrorBirdView);

            // Index 0 of the styleable array is read as the style value. If the attribute is
            // unset, the default of 0 selects the Big style.
            int style = styleAttrs.getInt(0, 0);
            // Style 1 gives 14sp text, the 48dp bird and a 16dp gap. Style 0 and any other value
            // fall through to 16sp text, the 96dp bird and a 32dp gap.
            switch(style) {
                case 1: // Small
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_bird_48dp, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 16));
                    break;
                case 0: // Big
                default:
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_bird_96dp, 0, 0);
                    setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 32));
                    break;
            }
            // The TypedArray is recycled once its values have been read, and it must not be used
            // after this call.
            styleAttrs.recycle();

        } else { // defaults
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.error_bird_96dp, 0, 0);
            setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 32));
        }
    }
}
