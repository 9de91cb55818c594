/*
 * A TextView that limits maxLines to the number of lines that fit completely inside its current
 * height. Text given before the first layout is held in pendingText and fitted in onLayout. Once
 * the view has been laid out, text is fitted immediately. onLayout also refits the current text
 * whenever the bounds change.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class DynamicHeightTextView extends TextView {
    private boolean laidOut;
    private CharSequence pendingText;

    public DynamicHeightTextView(Context context) {
        super(context);
    }

    public DynamicHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DynamicHeightTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Fitting happens on the first layout or when the bounds change. Pending text takes
        // priority and is cleared once used; otherwise the text already set is refitted to the new
        // size.
        if(!laidOut || changed) {
            if(!TextUtils.isEmpty(pendingText)) {
                fitTextToHeight(pendingText);
                pendingText = null;
            } else if(!TextUtils.isEmpty(getText())) {
                fitTextToHeight(getText());
            }
        }
        // The flag is set after the fit, so setTextWhenLaidOut only fits directly once getWidth
        // and getHeight hold real values.
        laidOut = true;
    }

    /**
     * Set text, will compute number of lines to fit the view once laid out.
     */
    public void setTextWhenLaidOut(CharSequence text) {
        if(!laidOut) {
            pendingText = text;
        } else {
            pendingText = null;
            fitTextToHeight(text);
        }
    }

    private void fitTextToHeight(CharSequence text) {
        // Lays the text out with the view's own paint and line spacing across the full view width,
        // to find where each line's bottom falls.
        StaticLayout staticLayout = new StaticLayout(text,
                getPaint(),
                getWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(),
                getLineSpacingExtra(),
                true);
        int viewHeight = getHeight();
        int staticLayoutLineCount = staticLayout.getLineCount();
        int currentLine = 0;

        // The loop stops at the first line whose bottom lies below the view height, so currentLine
        // ends up as the count of lines that fit completely. For example, with a height of 100 and
        // line bottoms of 40, 80 and 120, it breaks at index 2 and maxLines becomes 2. If every
        // line fits, the result is the line count; if the first line is already too tall, it is 0.
        for(; currentLine < staticLayoutLineCount; currentLine++) {
            if(staticLayout.getLineBottom(currentLine) > viewHeight) {
                break;
            }
        }
        setMaxLines(currentLine);
        setText(text);
    }
}
