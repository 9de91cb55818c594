/*
 * A vertical LinearLayout that inflates the two-line drawer item layout into itself. Its setters
 * forward text to the primary and secondary labels found in that layout.
 */
package io.zenrolin.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;

public class DrawerItemTwoLineView extends LinearLayout {

    private TextView primaryLabel;
    private TextView secondaryLabel;

    public DrawerItemTwoLineView(Context context) {
        super(context);
        init(context);
    }

    public DrawerItemTwoLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawerItemTwoLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawerItemTwoLineView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this after super. The setters depend on the inflated layout having
     * views with the ids primary and secondary; if either is missing, findViewById returns null
     * and the matching setter throws.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_drawer_item_two_line, this, true);
        primaryLabel = (TextView)findViewById(R.id.primary);
        secondaryLabel = (TextView)findViewById(R.id.secondary);
    }

    public void setPrimaryText(String text) {
        primaryLabel.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryLabel.setText(text);
    }
}
