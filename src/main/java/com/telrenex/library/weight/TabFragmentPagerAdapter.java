/*
 * Pager adapter that serves fragments straight from the given list: the page count is the list
 * size and page n is element n.
 */
package com.telrenex.library.weight;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so getItem and getCount read the caller's list as it is at
     * call time.
     */
    private final List<? extends Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
