/*
 * Shows a paged, searchable and sortable list of goods for one trade type and loads each page
 * through GoodsPresenter. The query state lives in fields: keyword, isPrice/isPutaway,
 * categoryNames, tradeType and pageNum. Every UI action changes that state and then calls
 * onRequest, which sends the whole query as JSON. The presenter answers through updateData, which
 * uses pageNum to decide whether the result replaces the list or is appended to it. init registers
 * with EventBus and onDestroyView unregisters; in between, FilterEvent posts from the screening
 * screen feed categories or a keyword back into the query.
 */
package com.lanvolor.wuka.module.goods.fragment

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.adapter.GoodsListAdapter
import com.lanvolor.wuka.module.goods.entity.GoodsItemEntity
import com.lanvolor.wuka.module.goods.presenter.GoodsPresenter
import com.lanvolor.wuka.module.goods.view.GoodsView
import com.lanvolor.wuka.module.home.event.CloseEvent
import com.lanvolor.wuka.module.home.event.FilterEvent
import com.lanvolor.wuka.utils.ConstantUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.fragment_goods.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 商品Fragment
 */
@CreatePresenter(GoodsPresenter::class)
class GoodsFragment : AbstractFragment<GoodsView, GoodsPresenter>(), GoodsView {

    /**
     * Read from the "tradeType" argument. It is sent only when non-null, passed on to the
     * screening screen, and compared with each FilterEvent so that only matching events are
     * handled.
     */
    private var tradeType: String? = null

    /**
     * Price sort order: "", "ASC" or "DESC". Empty means the key is left out. The price click
     * handler clears isPutaway, so at most one sort key is sent.
     */
    private var isPrice = ""

    private var isPutaway = ""

    private var keyword = ""

    /**
     * Null means no category filter is sent. It is set only by FilterEvent and cleared by the tab
     * clicks and by resetById.
     */
    private var categoryNames: ArrayList<String>? = null
    /**
     * One-based page index. Every query change resets it to 1 and load-more increments it;
     * updateData reads it to choose between replacing and appending.
     */
    private var pageNum = 1
    private var mAdapter: QuickRecyAdapter<GoodsItemEntity>? = null

    override fun getLayoutId(): Int = R.layout.fragment_goods

    /**
     * The order matters: the adapter must exist before initListener attaches its click and
     * load-more listeners, and onRequest runs last so the first query sees every value taken from
     * the arguments.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        arguments?.let {
            if (it.getString("searchKey") != null) {
                keyword = it.getString("searchKey")
            }
        }
        arguments?.let {
            if (it.getString("tradeType") != null) {
                tradeType = it.getString("tradeType")
                if ("10" == tradeType) {//现货
                    et_search.hint = "请输入现货关键字"
                }
            }
        }
        // The back button shows only when the "search" argument is true. A fragment with no
        // arguments at all also hides it, through the apply branch.
        arguments?.let {
            if (it.getBoolean("search")) {
                back.visibility = View.VISIBLE
            } else {
                back.visibility = View.GONE
            }
        } ?: apply {
            back.visibility = View.GONE
        }
        // A fragment opened with a search key hides the cart and filter controls, so the list is
        // driven by the keyword alone.
        if (keyword.isNotEmpty()) {
            et_search.setText(keyword)
            iv_shopping_car.visibility = View.GONE
            ll_filter.visibility = View.GONE
        }
        mAdapter = GoodsListAdapter(null)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        recycler_view.adapter = mAdapter
        initListener()
        onRequest()
    }

    /**
     * Builds the request from the current field values. Optional keys are left out when empty or
     * null, but empId is always present, as an empty string when there is none. activity!! throws
     * if the fragment is detached.
     */
    private fun onRequest() {
        val paramsObject = JsonObject()
        paramsObject.addProperty("pageNum", pageNum)
        // The same page size is checked in updateData.
        paramsObject.addProperty("pageSize", ConstantUtil.pageSize)
        paramsObject.addProperty("patternType", "10")
        tradeType?.let {
            paramsObject.addProperty("tradeType", it)
        }
        if (keyword.isNotEmpty()) {
            paramsObject.addProperty("keyWord", keyword)//关键词
        }
        /**
         * 价格排序 或 上架时间排序(ASC/DESC)
         */
        if (isPrice.isNotEmpty()) paramsObject.addProperty("isPrice", isPrice)
        if (isPutaway.isNotEmpty()) paramsObject.addProperty("isPutaway", isPutaway)
        if (Utils.getEmpId(activity).isNotEmpty())
            paramsObject.addProperty("empId", Utils.getEmpId(activity))
        else paramsObject.addProperty("empId", "")//员工ID
        paramsObject.addProperty("deviceId", Utils.getDeviceId(activity))//设备ID
        // A non-null but empty list is still sent as an empty JSON array.
        categoryNames?.let {
            val jsonArray = JsonArray()
            it.forEach {
                jsonArray.add(it)
            }
            paramsObject.add("categoryNames", jsonArray)
        }
        mvpPresenter.getData(activity!!, paramsObject)
    }

    private fun initListener() {
        back.setOnClickListener {
            val event = CloseEvent()
            event.isClose = true
            EventBus.getDefault().post(event)
        }
        // Without a stored token the user is routed to login instead of the cart.
        iv_shopping_car.setOnClickListener {
            val token = Utils.getToken(activity)
            if (token.isNullOrEmpty()) {
                ARouter.getInstance().build("/user/login").navigation()
            } else {
                ARouter.getInstance().build("/shopping/car").navigation()
            }
        }
        // Only clearing the box triggers a reload, which drops the keyword and goes back to page
        // 1. Non-empty edits wait for the IME search action.
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    keyword = ""
                    pageNum = 1
                    onRequest()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The item's tradeId is passed on as the "productId" extra.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val goodsItemEntity = adapter.data[position] as GoodsItemEntity
            ARouter.getInstance()
                .build("/goods/details")
                .withString("productId", goodsItemEntity.tradeId)
                .withString("partakeStatus", goodsItemEntity.partakeStatus)
                .navigation()
        }
        // This handler and the tv_buy_type handler do the same thing: clear both sort keys and the
        // categories, highlight tv_all and reload page 1.
        tv_all.setOnClickListener {
            setReset(1)
            categoryNames = null
            pageNum = 1
            onRequest()
        }
        tv_buy_type.setOnClickListener {
            setReset(1)
            categoryNames = null
            pageNum = 1
            onRequest()
        }
        // Toggles the price order: "" or "ASC" becomes "DESC", and "DESC" becomes "ASC". For
        // example, three clicks give DESC, ASC, DESC. resetById(1) also clears categoryNames, so
        // sorting drops any category filter.
        rl_price.setOnClickListener {
            var drawable: Drawable? = null
            isPutaway = ""
            if (isPrice == "DESC") {
                drawable = ContextCompat.getDrawable(activity!!, R.mipmap.ic_gray_up_arrow)
                isPrice = "ASC"
            } else {
                drawable = ContextCompat.getDrawable(activity!!, R.mipmap.ic_gray_down_arrow)
                isPrice = "DESC"
            }
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // intrinsic minimum size first.
            drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
            tv_price.setCompoundDrawables(null, null, drawable, null)
            resetById(1)
            pageNum = 1
            onRequest()
        }
        // Same toggle as the price handler, applied to listing time. It clears isPrice and
        // highlights the time label through resetById(2).
        rl_time.setOnClickListener {
            var drawable: Drawable? = null
            isPrice = ""
            if (isPutaway == "DESC") {
                drawable = ContextCompat.getDrawable(activity!!, R.mipmap.ic_gray_up_arrow)
                isPutaway = "ASC"
            } else {
                drawable = ContextCompat.getDrawable(activity!!, R.mipmap.ic_gray_down_arrow)
                isPutaway = "DESC"
            }
            drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
            tv_time.setCompoundDrawables(null, null, drawable, null)
            resetById(2)
            pageNum = 1
            onRequest()
        }
        // Clears the sort keys but keeps categoryNames. The chosen filter comes back as a
        // FilterEvent, not through the request code 200 result.
        ll_filter.setOnClickListener {
            setReset(2)
            ARouter.getInstance().build("/main/screening")
                .withString("tradeType", tradeType)
                .navigation(activity, 200)
        }
        // Pull-to-refresh restarts at page 1 with the current query unchanged.
        smart_refreshlayout.setOnRefreshListener {
            pageNum = 1
            onRequest()
        }
        // pageNum is advanced before the request, so updateData sees page numbers above 1 and
        // appends.
        mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageNum++
            onRequest()
        }, recycler_view)
        // On the search key, trimmed text replaces keyword. Blank text keeps the previous keyword
        // but still reloads page 1. The keyboard is hidden and true consumes the action.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val strSearch = et_search.text.toString().trim()
                    strSearch.let {
                        if (strSearch.isNotEmpty()) keyword = strSearch
                        pageNum = 1
                        onRequest()
                    }
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * Clears both sort keys and resets both sort labels to the neutral icon and gray normal text.
     * Type 1 emphasises tv_all and type 2 emphasises tv_filter; any other value leaves those two
     * labels as they were.
     */
    private fun setReset(type: Int) {
        isPrice = ""
        isPutaway = ""
        val drawable = ContextCompat.getDrawable(activity!!, R.mipmap.icon_all)
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
        tv_price.setCompoundDrawables(null, null, drawable, null)
        tv_time.setCompoundDrawables(null, null, drawable, null)
        when (type) {
            1 -> {
                tv_all.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_393939
                    )
                )
                tv_filter.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_939393
                    )
                )
                tv_all.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_filter.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                tv_all.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_939393
                    )
                )
                tv_filter.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_393939
                    )
                )
                tv_filter.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        tv_price.setTextColor(ContextCompat.getColor(activity!!, R.color.base_939393))
        tv_time.setTextColor(ContextCompat.getColor(activity!!, R.color.base_939393))
        tv_price.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

    /**
     * Clears categoryNames and de-emphasises the all/filter labels. It then highlights the active
     * sort label and puts the neutral icon on the other one. The caller has already set the arrow
     * on the active label, so that label's icon is not touched here.
     */
    private fun resetById(type: Int) {
        categoryNames = null
        val drawable = ContextCompat.getDrawable(activity!!, R.mipmap.icon_all)
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
        tv_all.setTextColor(ContextCompat.getColor(activity!!, R.color.base_939393))
        tv_filter.setTextColor(ContextCompat.getColor(activity!!, R.color.base_939393))
        tv_all.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tv_filter.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        when (type) {
            1 -> {
                tv_time.setCompoundDrawables(null, null, drawable, null)
                tv_price.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_393939
                    )
                )
                tv_time.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_939393
                    )
                )
                tv_price.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            2 -> {
                tv_price.setCompoundDrawables(null, null, drawable, null)
                tv_time.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_393939
                    )
                )
                tv_price.setTextColor(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.base_939393
                    )
                )
                tv_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_price.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * Refresh and load-more are always ended first, so the spinners stop whatever the result. An
     * empty page 1 clears the list and shows empty_layout. An empty later page, for example page
     * 3, only ends load-more.
     */
    override fun updateData(data: List<GoodsItemEntity>?) {
        smart_refreshlayout?.finishRefresh()
        mAdapter?.loadMoreComplete()
        if (data.isNullOrEmpty()) {
            if (pageNum == 1) {
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(R.layout.empty_layout, recycler_view.parent as ViewGroup)
            } else {
                mAdapter?.loadMoreEnd()
            }
        } else {
            if (pageNum == 1) {
                mAdapter?.setNewData(data)
                // The same pageSize is sent in onRequest. A first page shorter than that means
                // there is nothing more to load, so load-more is closed at once. Later pages only
                // close it when they come back empty.
                if (data.size < ConstantUtil.pageSize) {
                    mAdapter?.loadMoreEnd()
                }
            } else {
                // Later pages are appended after the existing rows and never replace them.
                mAdapter?.addData(data)
            }
        }

    }

    /**
     * Pairs with the register call in init, so the fragment stops receiving FilterEvent once its
     * views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventMainThread(event: FilterEvent) {
        if (tradeType == event.tradeType) {
            // An empty keyword means a category filter, which replaces categoryNames. Otherwise
            // the keyword is applied and the categories are kept. Setting non-empty text does not
            // make the TextWatcher reload, so only this handler's onRequest call runs.
            if (event.keyWord.isNullOrEmpty()) {
                categoryNames = event.list
            } else {//搜索
                keyword = event.keyWord
                et_search.setText(keyword)
            }
            pageNum = 1
            onRequest()
        }
    }
}
