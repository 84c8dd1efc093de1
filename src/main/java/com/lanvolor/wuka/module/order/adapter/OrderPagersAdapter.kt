/*
 * Serves a list of fragments to a ViewPager. The page count and each page come straight from the
 * list passed to setFragments, so that list must be set before the pager asks for pages.
 */
package com.lanvolor.wuka.module.order.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 *describe:订单的pager的adapter
 */
class OrderPagersAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var fragments = arrayListOf<Fragment>()
    private var titles = arrayListOf<String>()

    fun setFragments(listFragment: ArrayList<Fragment>) {
        fragments = listFragment
    }

    fun setTitles(listTitle: ArrayList<String>) {
        titles = listTitle
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


    override fun getCount(): Int {
        return fragments.size
    }


}
