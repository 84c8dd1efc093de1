/*
 * Search entry screen reached through the "/home/search" route. It shows the user's search history
 * and one grid of category entries for each product group. Tapping an entry or submitting a query
 * opens "/home/search_result" with a searchKey. onCreate sets up the history grid and the
 * listeners, and every onResume asks HomeSearchPresenter for fresh data, which comes back through
 * returnSearchData. Deleting history goes through the presenter and returns as returnDelete, which
 * hides the history block.
 */
package com.lanvolor.wuka.module.home.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.adapter.SearchHistoryAdapter
import com.lanvolor.wuka.module.home.adapter.SearchTypeAdapter
import com.lanvolor.wuka.module.home.entity.HomeSearchBean
import com.lanvolor.wuka.module.home.entity.ProductListBean
import com.lanvolor.wuka.module.home.presenter.HomeSearchPresenter
import com.lanvolor.wuka.module.home.view.HomeSearchView
import com.lanvolor.wuka.view.ClearEditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy
import com.umeng.socialize.utils.DeviceConfig

@CreatePresenter(HomeSearchPresenter::class)
@Route(path = "/home/search")
class HomeSearchActivity : AbstractMvpActivitiy<HomeSearchView, HomeSearchPresenter>(), HomeSearchView {

    /**
     * Created in init during onCreate, before any presenter result can arrive; returnSearchData
     * depends on it being non-null.
     */
    var mAdapter: SearchHistoryAdapter? = null
    /**
     * Replaced by every addView call, so it only ever refers to the adapter of the last category
     * section added.
     */
    var mGridViewAdapter: SearchTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_search)
        init()
        initListener()
    }

    override fun returnDelete() {
        // Both the header row and the grid are hidden so that no empty history block stays on
        // screen.
        findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_history).visibility = View.GONE
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
    }

    override fun toastMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()

        // Runs every time the activity resumes, so history and categories are requested again
        // after each return to this screen.
        mvpPresenter.getSearchData(Utils.getEmpId(this), Utils.getDeviceId(this), Utils.getDeviceName(this))
    }

    override fun returnSearchData(data: HomeSearchBean) {
        if (data.historySearch != null) {
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_history).visibility = View.VISIBLE

            // The adapter ends up holding exactly the historySearch list, and the click listener
            // reads the tapped item from the adapter's current data.
            mAdapter!!.data.clear()
            mAdapter!!.addData(data.historySearch!!)
            mAdapter!!.setNewData(data.historySearch)
            mAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
                ARouter.getInstance().build("/home/search_result").withString("searchKey", mAdapter!!.data[i].historyName).navigation()
            })
        } else {
            findViewById<RelativeLayout>(R.id.rl_history).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_history).visibility = View.GONE
        }

        val productList = data.productList
        // productList is asserted non-null; an empty list leaves the sections already on screen
        // untouched.
        if (!productList!!.isEmpty()) {
            // Clear previous sections once, then add one section per category
            findViewById<LinearLayout>(R.id.fl_gv).removeAllViews()
            for (i in productList.indices) {
                addView(productList[i])
            }
        }
    }

    /**
     * Inflates one section with the category name as its title and a 4-column grid of its
     * catOutPut entries; tapping entry i searches for that entry's catName.
     */
    fun addView(productListBean: ProductListBean) {
        // attachToRoot is false, so the section is measured against fl_gv but only attached by the
        // addView call at the end.
        val view = layoutInflater.inflate(R.layout.search_type_layout, findViewById(R.id.fl_gv), false)
        val title: TextView = view.findViewById(com.charm.framework.R.id.tv_title)
        val gv: RecyclerView = view.findViewById(R.id.gv_item)
        title.text = productListBean.catName


        val manager = GridLayoutManager(DeviceConfig.context, 4)
        manager.orientation = RecyclerView.VERTICAL
        gv.layoutManager = manager
        mGridViewAdapter = SearchTypeAdapter(productListBean.catOutPut)
        gv.adapter = mGridViewAdapter
        mGridViewAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            ARouter.getInstance().build("/home/search_result").withString("searchKey", productListBean.catOutPut!![i].catName).navigation()
        })
        findViewById<LinearLayout>(R.id.fl_gv).addView(view)
    }

    fun init() {
        val manager = GridLayoutManager(DeviceConfig.context, 4)
        manager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = manager
        mAdapter = SearchHistoryAdapter(null)
        findViewById<RecyclerView>(R.id.rv_history).adapter = mAdapter
    }


    fun initListener() {
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            mvpPresenter.deleteHistory(this@HomeSearchActivity)
        }

        // Only the keyboard search action is consumed. A blank or whitespace-only query does
        // nothing but still returns true, and any other action returns false so the default
        // handling runs.
        findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val str = findViewById<ClearEditText>(R.id.et_search).text.toString().trim()
                if (str.isNotEmpty()) {
                    // tradeType "10" is sent only from typed searches, not from history or
                    // category taps.
                    ARouter.getInstance().build("/home/search_result").withString("searchKey", str).withString("tradeType", "10").navigation()
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

}
