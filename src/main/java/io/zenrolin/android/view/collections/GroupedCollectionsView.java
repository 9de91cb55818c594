/*
 * Vertical row showing a group's name in a header above a ViewPager of collection cards. initViews
 * inflates the layout, sets the pager's height for a card of the fixed item width, and attaches a
 * CollectionPagerAdapter. onMeasure tells the adapter what fraction of the row one card takes,
 * then runs the normal measure. bind sets the name, then gives the adapter the selection and then
 * the group's nodes, in that order, so new pages see the selection.
 */
package io.zenrolin.android.view.collections;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ViewUtils;

import java.util.List;

public class GroupedCollectionsView extends LinearLayout {

    private ViewGroup header;
    private TextView nameView;
    private TextView moreView;

    private ViewPager pager;
    private CollectionPagerAdapter pagerAdapter;
    private int itemWidth;

    GroupedCollections collections;
    GroupedCollectionsClickListenerCallback groupClickListener;
    private View.OnClickListener headerClickListener = new GroupedCollectionsClickListener(this);

    public GroupedCollectionsView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        // The card width in pixels comes from a dimension resource, and both the pager height and
        // the page fraction are based on it.
        itemWidth = getResources().getDimensionPixelSize(R.dimen.grouped_collections_collection_grid_item_width);

        LayoutInflater.from(getContext()).inflate(R.layout.view_grouped_collections_item, this, true);

        header = (ViewGroup) findViewById(R.id.header);
        nameView = (TextView) findViewById(R.id.name);
        moreView = (TextView) findViewById(R.id.more);

        pager = (ViewPager) findViewById(R.id.view_pager);
        // The pager's height is the height of a card of itemWidth, as CollectionGridItem computes
        // it.
        pager.getLayoutParams().height = CollectionGridItem.computeHeight(getContext(), itemWidth);
        pager.setPageMargin(DisplayUtils.dpToPx(getContext(), 4F));

        pagerAdapter = new CollectionPagerAdapter();
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Each page takes itemWidth divided by availableWidth of the pager. For example, 150px
        // cards in a 600px row give 0.25.
        float pageWidth = (float) itemWidth / availableWidth;
        pagerAdapter.setPageWidth(pageWidth);
        // preload enough collections to fill the screen
        pager.setOffscreenPageLimit(3 + availableWidth / itemWidth);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnGroupedCollectionsClickListener(GroupedCollectionsClickListenerCallback groupClickListener) {
        this.groupClickListener = groupClickListener;

        // A null callback makes the header non-clickable and hides the "more" label. A non-null
        // callback makes the header clickable and shows the label.
        if (groupClickListener == null) {
            header.setOnClickListener(null);
            header.setClickable(false);
            ViewUtils.hide(moreView);
        } else {
            header.setOnClickListener(headerClickListener);
            header.setClickable(true);
            ViewUtils.show(moreView);
        }
    }

    public void setOnCollectionItemClickListener(CollectionClickListener clickListener) {
        pagerAdapter.setCollectionClickListener(clickListener);
    }

    public void bind(GroupedCollections collections, List<String> selectedIds) {
        // A null group leaves the previous content on screen.
        if (collections != null) {
            this.collections = collections;
            nameView.setText(collections.name);

            pagerAdapter.setSelectedIds(selectedIds);
            pagerAdapter.setNodes(collections.collections);
        }
    }
}
