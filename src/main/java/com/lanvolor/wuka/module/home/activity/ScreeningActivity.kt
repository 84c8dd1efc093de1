/*
 * Shows a two-level category picker: a vertical list of top-level categories on the left and, for
 * the selected one, a block per second-level category, each with a three-column grid of
 * third-level items. init requests the category tree from the presenter, and returnListData, the
 * ScreeningView callback, fills the left list and draws the first category's blocks. The map
 * collects the chosen names under "one", "two" and "three". Depending on the type extra, a pick is
 * either posted as a FilterEvent or opens the search result screen, and the activity then
 * finishes.
 */
package com.lanvolor.wuka.module.home.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.adapter.ScreeningAdapter
import com.lanvolor.wuka.module.home.adapter.ScreeningGridviewAdapter
import com.lanvolor.wuka.module.home.entity.FristCategoryBean
import com.lanvolor.wuka.module.home.entity.ScreeningBean
import com.lanvolor.wuka.module.home.entity.SecondCategoryBean
import com.lanvolor.wuka.module.home.entity.ThreeCategoryBean
import com.lanvolor.wuka.module.home.event.FilterEvent
import com.lanvolor.wuka.module.home.presenter.ScreeningPresenter
import com.lanvolor.wuka.module.home.view.ScreeningView
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy
import com.umeng.socialize.utils.DeviceConfig
import kotlinx.android.synthetic.main.activity_screening_layout.*

import org.greenrobot.eventbus.EventBus

/**
 * Setting the layout must come before init, because init uses the synthetic views rv_type and
 * fl_gv.
 */
@CreatePresenter(ScreeningPresenter::class)
@Route(path = "/main/screening")
public class ScreeningActivity : AbstractMvpActivitiy<ScreeningView, ScreeningPresenter>(), ScreeningView {

    var mAdapter: ScreeningAdapter? = null
    var mGridViewAdapter: ScreeningGridviewAdapter? = null
    /**
     * A false value means the screen acts as a filter that posts events, and a true value means a
     * pick opens a search; it is read from the "type" extra, which defaults to false.
     */
    var type: Boolean = false
    private var tradeType: String? = null
    /**
     * This map is created only in returnListData, so the puts made through map? do nothing before
     * data arrives.
     */
    private var map: HashMap<String, String>? = null
    var mList: List<FristCategoryBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screening_layout)
        type = intent.getBooleanExtra("type", false)
        init();
        initListener()
    }

    override fun returnListData(data: ScreeningBean) {
        if (map == null) {
            map = HashMap()
        }
        mList = data.catalogs
        if (data.catalogs != null && data.catalogs.isNotEmpty()) {
            // Only the first category is preselected, so its name fills "one" and only its
            // subcategories are drawn below.
            map?.put("one", mList[0].categoryName!!)
        }
        mAdapter!!.data.clear()
        mAdapter!!.addData(mList)
        mAdapter!!.setNewData(mList)
        if (mList.isNotEmpty()) {
            val subCatalogs = mList[0].subCatalogs
            if (subCatalogs.isNotEmpty()) {
                for (i in 0 until subCatalogs.size) {
                    addView(subCatalogs[i])
                }
            }
        }
    }

    override fun toastMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each call inflates one block into fl_gv, so calling it for every subcategory stacks them in
     * order.
     */
    fun addView(secondCategoryBean: SecondCategoryBean) {
        val view = layoutInflater.inflate(R.layout.king_item_layout, fl_gv, false)
        val title: TextView = view.findViewById(R.id.tv_title)
        val gv: RecyclerView = view.findViewById(R.id.gv_item)
        title.text = secondCategoryBean.categoryName
        // The grid has three columns and vertical scrolling turned off, so all rows are laid out
        // and the outer container does the scrolling.
        val mLayoutManager = object : GridLayoutManager(DeviceConfig.context, 3) {
            override fun canScrollVertically(): Boolean {
                return false //禁止滑动
            }
        }
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        gv.layoutManager = mLayoutManager
        gv.isNestedScrollingEnabled = false
        gv.setHasFixedSize(true)
        gv.isFocusable = false
        // The field is reassigned on every call, but each grid keeps its own adapter through
        // gv.adapter, and the click lambda reads from the adapter it is given.
        mGridViewAdapter = ScreeningGridviewAdapter(secondCategoryBean.subCatalogs, type)
        mGridViewAdapter?.setOnItemClickListener { adapter, view, i ->
            if (!type) {
                map?.put("two", secondCategoryBean.categoryName!!)
                map?.put("three", (adapter.data[i] as ThreeCategoryBean).categoryName!!)
                var list = ArrayList<String>()
                // The list sent with the event holds the current "one", "two" and "three" values,
                // with at most three entries because the keys are fixed.
                for (s in map!!.values) {
                    list.add(s)
                }
                // A null tradeType is changed to an empty string before it goes into the event.
                if (tradeType == null || tradeType!!.isEmpty()) {
                    tradeType = ""
                }
                EventBus.getDefault().post(FilterEvent(list, tradeType, null))
            } else {
                ARouter.getInstance().build("/home/search_result").withString("searchKey", (adapter.data[i] as ThreeCategoryBean).categoryName).navigation()
            }
            finish()
        }
        // A tap on a block title picks the whole second-level category, so the event carries only
        // its name and no list.
        title.setOnClickListener {
            if (!type) {
                EventBus.getDefault().post(FilterEvent(null, tradeType, secondCategoryBean.categoryName))
            } else {
                ARouter.getInstance().build("/home/search_result").withString("searchKey", secondCategoryBean.categoryName).navigation()
            }
            finish()
        }
        gv.adapter = mGridViewAdapter
        fl_gv.addView(view)
    }

    fun init() {
        tradeType = intent?.getStringExtra("tradeType")
        rv_type.layoutManager = LinearLayoutManager(this)
        mAdapter = ScreeningAdapter(null)
        rv_type.adapter = mAdapter
        mvpPresenter.getListData()
    }

    fun initListener() {
        back.setOnClickListener { finish() }
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            mAdapter!!.setPosition(i)
            fl_gv.removeAllViews()
            // Replacing "one" keeps any "two" and "three" from an earlier grid pick until a new
            // grid item is chosen.
            map?.put("one", mList[i].categoryName!!)
            val subCatalogs = mList[i].subCatalogs
            if (subCatalogs.isNotEmpty()) {
                for (j in 0 until subCatalogs.size) {
                    addView(subCatalogs[j])
                }
            }
        }
    }
}
