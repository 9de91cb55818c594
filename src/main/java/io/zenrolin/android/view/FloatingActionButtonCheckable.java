/*
 * A floating action button that tracks a checked flag and shows either a filled or an outlined
 * like icon. A click toggles the flag before the normal click handling runs. The icon is only set
 * when the state changes, so a fresh unchecked button keeps whatever image it was given.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.widget.Checkable;

import io.zenrolin.android.R;

public class FloatingActionButtonCheckable extends FloatingActionButton implements Checkable {

    private boolean checked;

    public FloatingActionButtonCheckable(Context context) {
        super(context);
    }

    public FloatingActionButtonCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButtonCheckable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public boolean isChecked() {
        return checked;
    }

    /**
     * After a real change, the icon is swapped and the drawable state is recomputed so
     * state-dependent drawables redraw.
     */
    @Override public void setChecked(boolean checked) {
        if(checked != this.checked) {
            this.checked = checked;
            updateIcon();
            refreshDrawableState();
        }
    }

    @Override public void toggle() {
        setChecked(!checked);
        updateIcon();
    }

    /**
     * Toggling happens before super.performClick, so any click listener it calls already sees the
     * new checked state.
     */
    @Override public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void updateIcon() {
        setImageResource(checked ? R.drawable.ic_like_white_24dp : R.drawable.ic_like_outline_white_24dp);
    }
}
