/*
 * Supplies the page-collection fragments and their tab titles to the ViewPager and remembers which
 * page fragment is currently primary.
 */
package io.zenrolin.android.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import io.zenrolin.android.R;

import java.lang.ref.WeakReference;

class PageCollectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the application context weakly and only for looking up titles.
     */
    private WeakReference<Context> mContextReference;

    private Fragment primaryFragment;

    public PageCollectionsPagerAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        mContextReference = new WeakReference<>(ctx.getApplicationContext());
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions 0 to 2 map to featured, suggested and following pages; any other position
        // returns null.
        switch (position) {
            case 0: {
                fragment = new FeaturedPageCollectionsFragment();
                break;
            }
            case 1: {
                fragment = new SuggestedPageCollectionsFragment();
                break;
            }
            case 2: {
                fragment = FollowingPageCollectionsFragment.newInstance("me");
                break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem, getPageTitle and the page-change listener.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        Context context = mContextReference.get();
        // Returns null when the context is gone or the position has no title.
        if (context != null) {
            switch (position) {
                case 0: {
                    title = context.getString(R.string.page_collections_tab_featured);
                    break;
                }
                case 1: {
                    title = context.getString(R.string.page_collections_tab_suggestions);
                    break;
                }
                case 2: {
                    title = context.getString(R.string.collections_tab_following);
                    break;
                }
            }
        }
        return title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The ViewPager calls this for the page being shown, so the field follows the current
        // page.
        primaryFragment = (Fragment) object;
    }

    @Nullable
    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }
}
