/*
 * Shows one collection that received retaps as a clickable card: owner avatar, collection name, a
 * pluralised count, the relative time of the latest retap and up to four pictures. bindValues
 * fills the header views directly and passes the retap list to ImagesGridView together with a
 * RetapsItemClickListener, which forwards picture clicks to the FeedItemViewClickListener of the
 * base class. The grid creates its cells in bindItems, sizes them in fixed patterns and sets their
 * pictures on the following layout pass.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.util.ColorHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;
import java.util.Date;
import java.util.List;
import android.view.ViewGroup;

public class RetapsFeedItemView extends BaseFeedItemView {

    private AvatarView avatarView;
    private TextView nameView;
    private TextView secondLineView;
    private TextView timeView;
    private RetapsFeedItemView.ImagesGridView imagesGridView;
    /**
     * One listener instance is shared by every picture cell; it reports which FeedItemPictureView
     * was clicked.
     */
    private View.OnClickListener itemClickListener = new RetapsItemClickListener(this);

    public RetapsFeedItemView(Context context) {
        super(context);
        init();
    }

    public RetapsFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetapsFeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Resolves the theme's selectableItemBackground and uses it as the foreground for pressed
        // feedback. The TypedArray is recycled once the drawable has been read.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray a = getContext().obtainStyledAttributes(attrs);
        Drawable selectableItemBackground = a.getDrawable(0);
        a.recycle();

        setForeground(selectableItemBackground);
        setClickable(true);

        // attachToRoot is true, so the layout's views become children of this card and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_retaps_feed_item, this, true);

        this.avatarView = (AvatarView) findViewById(R.id.avatar);
        this.nameView = (TextView) findViewById(R.id.name);
        this.secondLineView = (TextView) findViewById(R.id.second_line);
        this.timeView = (TextView) findViewById(R.id.time);
        this.imagesGridView = (RetapsFeedItemView.ImagesGridView) findViewById(R.id.grid);
        imagesGridView.setGapSize(DisplayUtils.dpToPx(getContext(), 2.0F));
    }

    public void bindValues(RetapsFeedItem item) {
        // Each failed check returns after a warning without clearing any view, so a recycled card
        // keeps its previous contents.
        if (item == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RetapsFeedItemView", "[bindValues] item==null");
            }
            return;
        }

        if (item.collection == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RetapsFeedItemView", "[bindValues] item.collection==null");
            }
            return;
        }

        if (item.retaps == null || item.retaps.size() < 1) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RetapsFeedItemView", "[bindValues] item.retaps==null || item.retaps.size()<1");
            }
            return;
        }

        CollectionNode collection = item.collection;
        List<Feed.RetapsItem.Activity> retaps = item.retaps;

        // set avatar
        switch (collection.owner.kind) {
            case USER:
                avatarView.setCollectionNode(collection);
                break;
            case PAGE:
                avatarView.setUserNode(collection.owner);
                break;
            default:
                throw new IllegalArgumentException("Unknown UserNode.Kind");
        }

        // set collection name
        nameView.setText(collection.name);

        // set second line
        String retapsString = getResources().getQuantityString(R.plurals.feed_retaps_x_pictures_added, item.count, item.count);
        // item.count both picks the plural form and fills in the number. It is not taken from
        // retaps.size(), which bindItems limits to four.
        secondLineView.setText(retapsString);

        // set proper header text color
        int textColor;
        // A light body colour is used as it is. Otherwise the title colour is tried, and if that
        // is not light either, it becomes contrastingColor(Color.WHITE).
        if (ColorHelper.isLightColor(collection.color.getBodyAsInt())) {
            textColor = collection.color.getBodyAsInt();
        } else {
            textColor = collection.color.getTitleAsInt();
        }

        if (!ColorHelper.isLightColor(textColor)) {
            textColor = ColorHelper.contrastingColor(Color.WHITE);
        }

        nameView.setTextColor(textColor);

        // show time of last update
        Date latest = item.latest != null ? item.latest : item.first;
        // latest falls back to first; when both are null the time view is hidden.
        if (latest != null) {
            // MINUTE_IN_MILLIS is the minimum resolution, so a retap 30 seconds old reads as zero
            // minutes ago.
            CharSequence timeLabel = DateUtils.getRelativeTimeSpanString(latest.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            timeView.setText(timeLabel);
            ViewUtils.show(timeView);
        } else {
            ViewUtils.hide(timeView);
        }

        // set images to grid view
        imagesGridView.bindItems(retaps, itemClickListener);
    }

    /**
     * Lays out one to four FeedItemPictureView cells in fixed patterns, with every height derived
     * from the parent's width. With zero children, or more than four, the measured height is 0 and
     * no child is placed.
     */
    public static class ImagesGridView extends ViewGroup {

        private int gapSize;
        private List<Feed.RetapsItem.Activity> items;

        public ImagesGridView(Context context) {
            super(context);
        }

        public ImagesGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ImagesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public ImagesGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int childrenCount = getChildCount();

            // Only the width comes from the parent; the height spec is ignored.
            int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int totalHeight = 0;
            switch (childrenCount) {
                case 1:
                    // A 16:9 cell: width 1080 gives 1080 * 9 / 16 = 607 after integer division.
                    totalHeight = totalWidth * 9 / 16;
                    measureChild(0, totalWidth, totalHeight);
                    break;
                case 2:
                    // With width 1080 and a 6 px gap, each square cell is (1080 - 6) / 2 = 537 px.
                    int childWidth = (totalWidth - gapSize) / 2;
                    totalHeight = childWidth;
                    measureChild(0, childWidth, totalHeight);
                    measureChild(1, childWidth, totalHeight);
                    break;
                case 3:
                    childWidth = (totalWidth - gapSize) / 2;
                    int childHeight = totalWidth * 9 / 16;
                    // Two squares sit above one full-width 16:9 cell. With width 1080 and a 6 px
                    // gap the height is 537 + 607 + 6 = 1150.
                    totalHeight = childWidth + childHeight + gapSize;
                    measureChild(0, childWidth, childWidth);
                    measureChild(1, childWidth, childWidth);
                    measureChild(2, totalWidth, childHeight);
                    break;
                case 4:
                    childWidth = (totalWidth - gapSize) / 2;
                    // A 2 by 2 grid of squares fills a square area, 537 + 6 + 537 = 1080 for width
                    // 1080. When the division leaves a remainder, that pixel stays empty.
                    totalHeight = totalWidth;
                    measureChild(0, childWidth, childWidth);
                    measureChild(1, childWidth, childWidth);
                    measureChild(2, childWidth, childWidth);
                    measureChild(3, childWidth, childWidth);
                    break;
            }

            setMeasuredDimension(totalWidth, totalHeight);
        }

        /**
         * Takes a child index, unlike ViewGroup.measureChild(View, int, int). EXACTLY specs force
         * the child to the given size.
         */
        private void measureChild(int i, int childWidth, int childHeight) {
            View child = getChildAt(i);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int childrenCount = getChildCount();
            switch (childrenCount) {
                case 1:
                    layoutChild(0, 0, 0);
                    break;
                case 2:
                    layoutChild(0, 0, 0);
                    layoutChild(1, getChildAt(0).getRight() + gapSize, 0);
                    break;
                case 3:
                    layoutChild(0, 0, 0);
                    layoutChild(1, getChildAt(0).getRight() + gapSize, 0);
                    layoutChild(2, 0, getChildAt(0).getBottom() + gapSize);
                    break;
                case 4:
                    layoutChild(0, 0, 0);
                    layoutChild(1, getChildAt(0).getRight() + gapSize, 0);
                    layoutChild(2, 0, getChildAt(0).getBottom() + gapSize);
                    // The fourth cell takes the left edge of the second and the top of the third,
                    // which completes the 2 by 2 grid.
                    layoutChild(3, getChildAt(1).getLeft(), getChildAt(2).getTop());
                    break;
            }

            // Binding here means every cell already has its final size and position when
            // setPicture runs. Clearing items keeps later layout passes from binding again.
            if (items != null) {
                bindPictures(items);
                items = null;
            }
        }

        private void layoutChild(int i, int left, int top) {
            View child = getChildAt(i);
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();

            child.layout(left, top, right, bottom);
        }

        public void setGapSize(int gapSize) {
            this.gapSize = gapSize;
        }

        /**
         * More than four items throws IllegalArgumentException before any child is removed. Each
         * bind discards the old cells and creates new ones; addView requests a layout, and that
         * pass sets the pictures.
         */
        public void bindItems(List<Feed.RetapsItem.Activity> items, View.OnClickListener itemClickListener) {
            if (items.size() > 4) {
                throw new IllegalArgumentException("ImagesGridView supports only up to 4 child views");
            }

            removeAllViews();

            if (items != null) {
                this.items = items;
                for (int i = 0; i < items.size(); i++) {
                    FeedItemPictureView view = new FeedItemPictureView(getContext());
                    view.setOnClickListener(itemClickListener);

                    int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray a = getContext().obtainStyledAttributes(attrs);
                    Drawable selectableItemBackground = a.getDrawable(0);
                    a.recycle();

                    view.setForeground(selectableItemBackground);

                    addView(view);
                }
            }
        }

        private void bindPictures(List<Feed.RetapsItem.Activity> items) {
            // Relies on bindItems having added exactly one child per item, in the same order.
            for (int i = 0; i < items.size(); i++) {
                FeedItemPictureView child = (FeedItemPictureView) getChildAt(i);
                child.setPicture(items.get(i).picture);
            }
        }
    }
}
