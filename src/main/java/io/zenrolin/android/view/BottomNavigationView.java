/*
 * A card with a row of three tabs inflated from a layout. Each tab's click listener is created
 * with this view. setSelectedPosition restyles the previously selected tab as unselected and the
 * new one as selected, so at most one tab looks selected. A position of -1 means no tab is
 * selected.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;

public class BottomNavigationView extends CardView {
    PositionSelectionListener itemSelectedListener;
    /**
     * Starts at -1, so the first selection styles only the new tab and restyles no old one.
     */
    int selectedPosition = -1;
    private LinearLayout tabContainer;

    public BottomNavigationView(Context context) {
        super(context);
        init();
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setCardElevation(DisplayUtils.dpToPx(getContext(), 8));

        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_navigation, this, true);
        // The tab row must be the card's first child after inflation, with at least three children
        // for the listeners below.
        tabContainer = (LinearLayout) getChildAt(0);

        tabContainer.getChildAt(0).setOnClickListener(new FirstTabListener(this));
        tabContainer.getChildAt(1).setOnClickListener(new SecondTabListener(this));
        tabContainer.getChildAt(2).setOnClickListener(new ThirdTabListener(this));
    }

    public void setOnItemSelectedListener(PositionSelectionListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Valid positions are -1 to 2. For example, 3 or -2 throws.
        if (selectedPosition < -1 || selectedPosition >= 3) {
            throw new IllegalArgumentException("Only 3 items are supported");
        }

        // Selecting the current position does nothing, so nothing is restyled. This method does
        // not notify itemSelectedListener.
        if (this.selectedPosition != selectedPosition) {
            if (this.selectedPosition != -1) {
                styleItem(tabContainer.getChildAt(this.selectedPosition), false);
            }

            this.selectedPosition = selectedPosition;

            if (this.selectedPosition != -1) {
                styleItem(tabContainer.getChildAt(selectedPosition), true);
            }
        }
    }

    private void styleItem(View tab, boolean selected) {
        int paddingTop;

        if (selected) {
            // The selected tab has 6dp of top padding instead of 8dp, which raises its content by
            // 2dp.
            paddingTop = DisplayUtils.dpToPx(getContext(), 6);
        } else {
            paddingTop = DisplayUtils.dpToPx(getContext(), 8);
        }

        tab.setPadding(tab.getPaddingLeft(), paddingTop,
                tab.getPaddingRight(), tab.getPaddingBottom());

        int iconColor;

        if (selected) {
            iconColor = ThemeUtils.getColorCompat(getContext(), R.color.primary);
        } else {
            iconColor = ThemeUtils.getColorCompat(getContext(), R.color.icon_active_light);
        }

        ImageView imageView = (ImageView) tab.findViewById(R.id.bottom_navigation_icon);
        // SRC_IN keeps the icon's alpha shape and replaces its colour with the tint.
        imageView.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        int labelFontSize;
        int labelColor;

        if (selected) {
            labelFontSize = 14;
            labelColor = ThemeUtils.getColorCompat(getContext(), R.color.primary);
        } else {
            labelFontSize = 12;
            labelColor = ThemeUtils.getColorCompat(getContext(), R.color.text_primary);
        }

        TextView textView = (TextView) tab.findViewById(R.id.bottom_navigation_label);
        // setTextSize(float) uses sp, so the label is 14sp when selected and 12sp otherwise.
        textView.setTextSize(labelFontSize);
        textView.setTextColor(labelColor);
    }
}
