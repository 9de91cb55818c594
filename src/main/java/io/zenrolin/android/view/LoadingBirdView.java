/*
 * A centered 16sp TextView with a loading bird image above its text, placed 16dp away. On Lollipop
 * and later the image is an animated vector kept in animatedIcon, which startAnimation and
 * stopAnimation control. On older versions a static drawable is used and both methods do nothing.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;

/**
 * TextView with a loading bird animated vector.
 */
public class LoadingBirdView extends TextView {

    private AnimatedVectorDrawable animatedIcon;

    public LoadingBirdView(Context context) {
        super(context);
        init();
    }

    public LoadingBirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingBirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingBirdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The runtime version check is what guards the Lollipop-only drawable API; the TargetApi
        // annotation only silences lint. On older devices animatedIcon stays null.
        if (DisplayUtils.isLollipopOrLater()) {
            animatedIcon = (AnimatedVectorDrawable) getResources().getDrawable(
                    R.drawable.animated_loading_bird_vector, getContext().getTheme());
            setCompoundDrawablesWithIntrinsicBounds(null, animatedIcon, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.loading_bird, 0, 0);
        }
        setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 16));

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startAnimation() {
        // The animation is not started when the system has animations disabled, or when no
        // animated drawable exists.
        if (!DisplayUtils.areAnimationsDisabled(getContext()) && animatedIcon != null) {
            animatedIcon.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopAnimation() {
        if (animatedIcon != null) {
            animatedIcon.stop();
        }
    }
}
