package com.ralsatix.shihaoo.main.v3.home.child;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One HomeChildFragment page per goods category; the titles label the tabs of the TabLayout that
 * is set up with the pager. Both lists are indexed alike.
 */
public class HomeChildPagerAdapter extends FragmentPagerAdapter {
    private final List<HomeChildFragment> fragments;
    private final List<String> titles;

    public HomeChildPagerAdapter(FragmentManager fm, List<HomeChildFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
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
