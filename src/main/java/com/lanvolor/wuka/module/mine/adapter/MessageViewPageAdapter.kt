/*
 * Supplies fragments and tab titles page by page. The page count comes from titles, so fragments
 * needs at least as many entries as titles, or getItem goes out of range.
 */
package com.lanvolor.wuka.module.mine.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MessageViewPageAdapter(fm: FragmentManager?, titles: ArrayList<String>, fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
    private val fragments: List<Fragment> = fragments
    private val titles: List<String> = titles


    override fun getItem(position: Int): Fragment? {
        return fragments[position]
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
