/*
 * A ViewPager that reports any nested ViewPager other than itself as scrollable. Its drag check
 * therefore leaves horizontal swipes over the inner pager to that pager instead of intercepting
 * them.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class NestingViewPagerViewPager extends ViewPager {

    public NestingViewPagerViewPager(Context context) {
        super(context);
    }

    public NestingViewPagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
