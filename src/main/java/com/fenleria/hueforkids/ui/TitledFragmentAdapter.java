/*
 * Pager adapter that serves pages and their titles from two parallel lists, both indexed by the
 * same position.
 */
package com.fenleria.hueforkids.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class TitledFragmentAdapter extends FragmentPagerAdapter{
    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * The titles list must have at least as many entries as the fragments list, since both are
     * read at the same index.
     */
    public TitledFragmentAdapter(FragmentManager fm, List<? extends Fragment> mFragments, List<String> mFragmentTitles) {
        super(fm);
        fragments = (List<Fragment>) mFragments;
        titles = mFragmentTitles;
    }

    // Every item is reported as changed, so pages are rebuilt on each data change
    @Override
    public int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is wrapped by the page count, so with 3 fragments, position 4 maps to
        // fragment 1.
        return this.fragments.get(position % this.getCount());
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position % this.getCount());
    }
}
