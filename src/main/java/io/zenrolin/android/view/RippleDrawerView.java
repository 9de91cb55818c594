/*
 * A View that hands reveal drawing and animation to a CircularRevealAnimator. It draws the reveal
 * after the view's own dispatchDraw, so the reveal appears on top. The animator's invalidate
 * callback points at this view only while it is attached to a window and is cleared on detach.
 * Each setter starts a reveal with the given parameters, one with an end callback and one without.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RippleDrawerView extends View {

    private CircularRevealAnimator renderer;

    public RippleDrawerView(Context context) {
        super(context);

        renderer = new CircularRevealAnimator();
    }

    public RippleDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        renderer = new CircularRevealAnimator();
    }

    public RippleDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        renderer = new CircularRevealAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        renderer.setInvalidateCallback(new ViewInvalidator(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        renderer.setInvalidateCallback(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        renderer.drawReveal(canvas);
    }

    public void setRippleListener(RippleParams rippleParams) {
        renderer.startReveal(rippleParams, null);
    }

    public void setRippleListeners(RippleParams rippleParams, AnimationEndCallback animationEndCallback) {
        renderer.startReveal(rippleParams, animationEndCallback);
    }
}
