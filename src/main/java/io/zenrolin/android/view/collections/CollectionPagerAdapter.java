/*
 * Supplies one CollectionGridItem per collection node to a ViewPager. Each page is bound with its
 * checked state and, when a listener is set, a click handler that carries its node. setNodes
 * copies the list and notifies the pager, which then calls getItemPosition to decide whether each
 * existing page survives. setSelectedIds also copies its list but does not notify, so
 * GroupedCollectionsView calls it before setNodes so that new pages see it.
 */
package io.zenrolin.android.view.collections;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.api.CollectionNode;

import java.util.ArrayList;
import java.util.List;

class CollectionPagerAdapter extends PagerAdapter {

    private CollectionClickListener collectionClickListener;
    private List<CollectionNode> nodes = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();

    private float pageWidth;

    public void setCollectionClickListener(CollectionClickListener collectionClickListener) {
        this.collectionClickListener = collectionClickListener;
    }

    public void setNodes(List<CollectionNode> nodes) {
        this.nodes.clear();
        this.nodes.addAll(nodes);

        notifyDataSetChanged();
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds.clear();
        this.selectedIds.addAll(selectedIds);
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A page keeps the index of the first node with a matching _id. A page that survives is
        // not rebound, so a changed checked state appears only on pages that are created again.
        if (object instanceof CollectionGridItem) {
            // A page stays if its collection is still in the list
            CollectionNode nodeView = ((CollectionGridItem) object).getCollection();
            final int count = nodes.size();
            for (int i = 0; i < count; i++) {
                if (nodes.get(i)._id.equals(nodeView._id)) {
                    return i;
                }
            }
        }

        // Not found, return POSITION_NONE
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Every page gets the same fraction, which GroupedCollectionsView sets to item width over
        // row width. For example, 150/600 = 0.25, so about four pages show at once.
        return pageWidth;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page view is its own key object, because instantiateItem returns the view itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {

        CollectionGridItem gridItemView = new CollectionGridItem(container.getContext());

        CollectionNode node = nodes.get(pos);
        // The checked state is read once, when the page is created.
        gridItemView.bind(node, selectedIds.contains(node._id));
        if (collectionClickListener != null) {
            gridItemView.setOnClickListener(
                    new CollectionNodeClickListener(collectionClickListener, node)
            );
        }

        container.addView(gridItemView);
        return gridItemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int pos, Object object) {
        container.removeView((View) object);
    }
}
