/*
 * Hosts a GoodsFragment in search mode for the keyword passed in the "searchKey" extra. It also
 * closes itself when a CloseEvent with isClose set is posted on EventBus.
 */
package com.lanvolor.wuka.module.home.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.goods.fragment.GoodsFragment
import com.lanvolor.wuka.module.home.event.CloseEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/home/search_result")
public class SearchResultActivity : AppCompatActivity() {

    var searchKey : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        init()
        // Registration happens after init and is undone in onDestroy, so the activity gets events
        // only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    public fun onEventMainThread(event: CloseEvent){
        if (event.isClose) {
                finish()
        }
    }

    private fun init() {
        // ScreeningActivity supplies this value through ARouter's withString when its type flag is
        // true.
        searchKey = intent.getStringExtra("searchKey")
        val fragment = GoodsFragment()
        val bundle = Bundle()
        bundle.putString("searchKey",searchKey)
        // Typed searches from HomeSearchActivity are limited to spot goods ("10").
        bundle.putString("tradeType",intent.getStringExtra("tradeType"))
        // The "search" flag tells the fragment to treat searchKey as a search query.
        bundle.putBoolean("search",true)
        fragment.arguments = bundle
        supportFragmentManager
                .beginTransaction()
                .add(R.id.frame_layout, fragment)
                .commit()
    }
}
