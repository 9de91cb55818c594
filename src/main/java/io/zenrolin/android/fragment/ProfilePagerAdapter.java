/*
 * Serves the profile tabs to a ViewPager from two lists kept in parallel, a fragment and a title
 * for each position. Tabs are appended with addTab, and the count and titles come straight from
 * the lists.
 */
package io.zenrolin.android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i in fragments and titles is the same tab, which holds because addTab is the only
     * place that appends to them.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ProfilePagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance given to addTab, and an index outside the added tabs throws from
        // the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
