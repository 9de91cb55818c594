/*
 * Drawer entry text that implements Checkable by switching its text color and left icon.
 * setChecked, toggle and setIconResources all funnel into updateAppearance. When checked, that
 * method shows the primary color and a tinted copy of the icon; otherwise it shows the original
 * color and the raw icon resource.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.ThemeUtils;

public class DrawerItemTextView extends TextView implements Checkable {

    private boolean checked;
    private int iconResource;
    private int uncheckedColor;
    private int checkedColor;

    public DrawerItemTextView(Context context) {
        this(context, null, 0);
    }

    public DrawerItemTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColors();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawerItemTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initColors();
    }

    private void initColors() {
        // The unchecked color is read after the super constructor has applied XML attributes and
        // style, so it is the view's styled color. Because it is captured once, the later
        // setTextColor calls in updateAppearance do not overwrite it.
        uncheckedColor = getCurrentTextColor();
        checkedColor = getResources().getColor(R.color.primary);
    }

    @Override
    public void setChecked(boolean checked) {
        // Appearance is only rebuilt on a real state change. setChecked(false) on a fresh view
        // therefore does nothing, and the icon first appears through setIconResources.
        if(this.checked != checked) {
            this.checked = checked;
            updateAppearance();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * The icon is redrawn right away in the current checked state, so this can be called before or
     * after setChecked.
     */
    public void setIconResources(int iconResource) {
        this.iconResource = iconResource;
        updateAppearance();
    }

    private void updateAppearance() {
        if(checked) {
            setTextColor(checkedColor);
            setCompoundDrawablesWithIntrinsicBounds(
                    ThemeUtils.getTintedDrawable(getContext(), iconResource, R.color.primary), null, null, null);
        } else {
            setTextColor(uncheckedColor);
            // This uses the resource-id overload, where an id of 0 means no drawable, so an unset
            // iconResource clears the left icon.
            setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
        }
    }
}
