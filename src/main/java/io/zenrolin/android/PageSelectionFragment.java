/*
 * Adapts the featured page collections grid for page selection. It supplies a config built with
 * false and, during layout, adds a header from page_selection_header and a spacer footer 88 dp
 * tall.
 */
package io.zenrolin.android;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.zenrolin.android.fragment.FeaturedPageCollectionsFragment;
import io.zenrolin.android.fragment.FragmentConfig;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.view.HeaderFooterAdapter;
import io.zenrolin.android.view.SpacerAdapter;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;

public class PageSelectionFragment extends FeaturedPageCollectionsFragment {

    @Override
    protected FragmentConfig createConfig() {
        return new FragmentConfig(false);
    }

    @Override
    protected boolean shouldHandleLayout(RecyclerView recyclerView, GridLayoutManager layoutManager, GridSpacingItemDecoration decoration, HeaderFooterAdapter adapter) {
        // Header
        adapter.setHeader(new UserSelectionHeaderAdapter(R.layout.page_selection_header));
        // The decoration's header and footer counts are kept in step with the adapter, which has
        // one header and one footer.
        decoration.setHeaderCount(1);

        // Footer
        adapter.setFooter(new SpacerAdapter(3, DisplayUtils.dpToPx(getContext(), 88.0F)));
        decoration.setFooterCount(1);
        // Returning true reports that the layout was handled here.
        return true;
    }

}
