/*
 * Hosts three page-collection lists in a ViewPager with tabs under a toolbar. The toolbar's
 * navigation icon opens the home drawer and its search item opens the search screen. onViewCreated
 * wires the toolbar, pager and listeners. The adapter tracks the visible page, and
 * onActivityResult and scrollToTop forward only to that page.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.view.NestingViewPagerViewPager;

public class PageCollectionsFragment extends HomeFragment {

    NestingViewPagerViewPager viewPager;
    TabLayout tabLayout;

    /**
     * Kept so the menu click listener can tell the search item apart from other items.
     */
    MenuItem searchMenuItem;

    private PageCollectionsPagerAdapter pagerAdapter;
    /**
     * Built with the field, so the same listener object is attached on each onViewCreated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageCollectionsPageChangeListener(this);

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_collections, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.navigation_page_collections);
        toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
        toolbar.setNavigationOnClickListener(new PageCollectionsNavigationClickListener(this));

        searchMenuItem = toolbar.getMenu().add(R.string.search);
        searchMenuItem.setIcon(R.drawable.ic_search_white_24dp);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new PageCollectionsMenuItemClickListener(this));

        viewPager = (NestingViewPagerViewPager) view.findViewById(R.id.view_pager);
        // With three pages and a limit of 2, every page stays within reach of any current page, so
        // none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager nests the page fragments inside this fragment.
        pagerAdapter = new PageCollectionsPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager.addOnLayoutChangeListener(new PageCollectionsLayoutChangeListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the visible page; before the adapter has set a primary page nothing
        // is forwarded.
        Fragment currentFragment = pagerAdapter.getPrimaryFragment();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void scrollToTop() {
        // Only a visible page that implements ScrollToTopListener is scrolled; otherwise the call
        // does nothing.
        Fragment primaryFragment = pagerAdapter.getPrimaryFragment();
        if (primaryFragment != null && primaryFragment instanceof ScrollToTopListener) {
            ((ScrollToTopListener) primaryFragment).scrollToTop();
        }
    }

}
