/*
 * Feeds a FragmentStatePagerAdapter from a fixed list, so page positions map one-to-one to list
 * indices and the page count equals the list size.
 */
package com.telrenex.library.weight

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MyViewPagerAdapter(private val fragmentManager: FragmentManager, private val listFragment:List<Fragment>):FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return listFragment.get(position)
    }

    override fun getCount(): Int {
        return listFragment.size
    }

}
