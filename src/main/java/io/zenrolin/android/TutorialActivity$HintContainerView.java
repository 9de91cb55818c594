package io.zenrolin.android;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.view.RippleDrawerView;
import io.zenrolin.android.view.RippleParamsBuilder;

/**
 * Takes its size from the inner hint container and stretches the ripple to the same height.
 */
public class TutorialActivity$HintContainerView extends FrameLayout {

    private ViewGroup innerContainer;
    TextView hintText;
    RippleDrawerView ripple;

    public TutorialActivity$HintContainerView(Context context) {
        super(context);
    }

    public TutorialActivity$HintContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialActivity$HintContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        innerContainer = (ViewGroup) findViewById(R.id.hint_inner_container);
        hintText = (TextView) findViewById(R.id.hint_text);
        ripple = (RippleDrawerView) findViewById(R.id.ripple);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthRequestSpec = widthMeasureSpec;
        int heightRequestSpec = heightMeasureSpec;

        // The inner container is measured first so its height can be forced on the ripple as
        // EXACTLY. The view's own size is the container's measured size, not counting its margins.
        measureChildWithMargins(innerContainer,
                widthRequestSpec, 0,
                heightRequestSpec, 0);

        heightRequestSpec = MeasureSpec.makeMeasureSpec(
                innerContainer.getMeasuredHeight(),
                MeasureSpec.EXACTLY);

        measureChildWithMargins(ripple,
                widthRequestSpec, 0,
                heightRequestSpec, 0);

        setMeasuredDimension(innerContainer.getMeasuredWidth(),
                innerContainer.getMeasuredHeight());
    }

    /**
     * Plays a white reveal from offset 0,0 over 300 ms, decelerating. The text itself is handed to
     * HintRevealCallback.
     */
    public void showHint(Spanned hintText) {
        // run the drawer reveal animation
        ripple.setRippleListeners(
                new RippleParamsBuilder()
                        .setOffset(0,0)
                        .setColor(getResources().getColor(R.color.white))
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator())
                        .setMode(0)
                        .build(),
                new HintRevealCallback(this, hintText));
    }
}
