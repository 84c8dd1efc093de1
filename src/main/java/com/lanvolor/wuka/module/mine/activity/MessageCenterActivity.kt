/*
 * Shows a two-tab message center, with one tab for messages and one for announcements. The tabs
 * are built on a CustomViewPager backed by TradeEnsureAdapter, which is then linked to a
 * SlidingTabLayout. The adapter is set on the pager before the tab layout is attached to it.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.bulk.workbench.money.adapter.TradeEnsureAdapter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.mine.fragment.AnnounceFragment
import com.lanvolor.wuka.module.mine.fragment.MessageFragment
import com.lanvolor.wuka.view.CustomViewPager
import com.flyco.tablayout.SlidingTabLayout
import java.util.ArrayList

@Route(path = "/message/center")
class MessageCenterActivity : AppCompatActivity() {

    /**
     * Holds the message and announcement fragments in the same order as the titles list.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var adapter: TradeEnsureAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_center)

        initView()
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            finish()
        })
    }

    private fun initView() {
        val titles = ArrayList<String>()
        titles.add("信息")
        titles.add("公告")
        // With two tabs this limit is 2, so the page that is not showing stays alive and switching
        // tabs does not rebuild it.
        findViewById<CustomViewPager>(R.id.view_pager).offscreenPageLimit = titles.size

        fragments.add(MessageFragment())
        fragments.add(AnnounceFragment())

        adapter = TradeEnsureAdapter(supportFragmentManager, titles, this)

        findViewById<CustomViewPager>(R.id.view_pager).adapter = adapter
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(findViewById<CustomViewPager>(R.id.view_pager))
    }

}
