/*
 * A tabbed order screen. It reads orderType and a start position from the intent, then builds four
 * OrderFragment pages. Each page gets a statue filter string and the type. The pages are bound to
 * the pager and the tab strip. orderType 1 and 2 choose different titles and filter strings.
 * initData must run after setContentView because it touches the synthetic views.
 */
package com.lanvolor.wuka.module.order.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.order.adapter.OrderPagersAdapter
import com.lanvolor.wuka.module.order.fragment.OrderFragment
import com.lanvolor.wuka.module.order.presenter.MyOrderPresenter
import com.charm.aspectmvp.factory.CreatePresenter
import kotlinx.android.synthetic.main.activity_mine_order.*

/**
 * 订单
 */
@CreatePresenter(MyOrderPresenter::class)
@Route(path = "/list/order")
class MyOrderActivity : AppCompatActivity() {

    // Holds the four pages in tab order and is filled once in initData.
    private var fragments: ArrayList<Fragment> = ArrayList()
    // Created along with the activity, then given the fragment list in initData before it is
    // attached to the pager.
    private var pageAdapter: OrderPagersAdapter = OrderPagersAdapter(supportFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_order)
        initData()
        initListener()
    }

    private fun initData() {
        // A missing orderType defaults to 1, and a missing position opens the first tab (0).
        val orderType = intent.getIntExtra("orderType", 1) //1是订单  2是拼团
        val position = intent.getIntExtra("position",0)
        // Any orderType other than 1 or 2 leaves titles null and does not change the title text.
        val titles: Array<String>? = when (orderType) {
            1 -> {
                tv_title.text = "我的订单"
                resources.getStringArray(R.array.order)
            }
            2 -> {
                tv_title.text = "我的拼团"
                resources.getStringArray(R.array.groups_order)
            }
            else -> null
        }
        val fragment: OrderFragment = OrderFragment()
        val allBundle = Bundle()
        // The first page always gets an empty statue string, whatever the orderType is.
        allBundle.putString("statue", "")
        allBundle.putInt("type",orderType)
        fragment.arguments = allBundle

        val paySuccessFragment: OrderFragment = OrderFragment()
        val paySuccessFragmentBundle = Bundle()
        when (orderType) {
            // For example, orderType 2 gives this page "20". For any other type no statue is put,
            // so the fragment finds no such key.
            1 -> paySuccessFragmentBundle.putString("statue", "20,25")
            2 -> paySuccessFragmentBundle.putString("statue", "20")
        }
        paySuccessFragmentBundle.putInt("type",orderType)
        paySuccessFragment.arguments = paySuccessFragmentBundle

        val nocommentFragment: OrderFragment = OrderFragment()
        val nocommentFragmentBundle = Bundle()
        when (orderType) {
            1 -> nocommentFragmentBundle.putString("statue", "35,40")
            2 -> nocommentFragmentBundle.putString("statue", "30")
        }
        nocommentFragmentBundle.putInt("type",orderType)
        nocommentFragment.arguments = nocommentFragmentBundle

        val commentFragment: OrderFragment = OrderFragment()
        val commentFragmentBundle = Bundle()
        when (orderType) {
            1 -> commentFragmentBundle.putString("statue", "50")
            2 -> commentFragmentBundle.putString("statue", "40")
        }
        commentFragmentBundle.putInt("type",orderType)
        commentFragment.arguments = commentFragmentBundle

        // Insertion order is tab order, so position 2 selects nocommentFragment.
        fragments.add(fragment)
        fragments.add(paySuccessFragment)
        fragments.add(nocommentFragment)
        fragments.add(commentFragment)
        pageAdapter.setFragments(fragments)
        pager.adapter = pageAdapter
        tab_layout.setViewPager(pager, titles)
        // Selects the tab given by the intent's position; for example, 1 opens paySuccessFragment.
        tab_layout.currentTab = position
    }

    private fun initListener() {
        // The back icon only finishes the activity.
        iv_back.setOnClickListener {
            finish()
        }
    }



}
