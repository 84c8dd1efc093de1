/*
 * Feeds a pager with two fixed pages whose labels come from the title list passed in. The number
 * of pages follows the list size, while getItem only handles positions 0 and 1, creating a
 * MessageFragment and an AnnounceFragment respectively.
 */
package com.lanvolor.bulk.workbench.money.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lanvolor.wuka.module.mine.fragment.AnnounceFragment
import com.lanvolor.wuka.module.mine.fragment.MessageFragment

import java.util.ArrayList

class TradeEnsureAdapter : FragmentPagerAdapter {

    private var context: Context? = null

    private var titles = ArrayList<String>()

    private var messageFragment: MessageFragment? = null

    private var announceFragment: AnnounceFragment? = null

    constructor(fm: FragmentManager,titles:ArrayList<String>,context: Context) : super(fm) {
        this.titles = titles
        this.context = context
    }

    /**
     * Each call builds a new fragment and replaces the stored reference; any position other than 0
     * or 1 returns null.
     */
    override fun getItem(position: Int): Fragment? {
        return when(position){
            0->{
                messageFragment = MessageFragment()
                messageFragment
            }
            1->{
                announceFragment = AnnounceFragment()
                announceFragment
            }
            else->{
                null
            }
        }

    }

    /**
     * The title list decides how many positions getItem is asked for.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
