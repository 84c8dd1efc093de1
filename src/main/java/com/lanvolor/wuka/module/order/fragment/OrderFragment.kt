/*
 * Shows a paged, pull-to-refresh list of orders and picks one of two presenter queries by the
 * integer "type" argument (1 or 2), filtered by the "statue" argument. init sets up the
 * RecyclerView and adapter, registers the listeners, then requests page 1. A refresh resets
 * pageNum to 1, and load-more raises it before each request. The presenter answers through
 * returnOrderData or returnOrderError, which read the shared pageNum to decide whether to replace
 * rows, append rows, show the empty view or end load-more.
 */
package com.lanvolor.wuka.module.order.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.order.adapter.OrderListAdapter
import com.lanvolor.wuka.module.order.entity.OrderItemEntity
import com.lanvolor.wuka.module.order.presenter.OrderListPresenter
import com.lanvolor.wuka.module.order.view.OrderListView
import com.lanvolor.wuka.utils.ConstantUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@CreatePresenter(value = OrderListPresenter::class)
class OrderFragment : AbstractFragment<OrderListView, OrderListPresenter>(), OrderListView {

    /**
     * Passed unchanged to every query; it stays null when the argument is missing.
     */
    private var statue: String? = null
    /**
     * A 1-based page number shared by the requests and the callbacks; the callbacks read its
     * current value, not the page a response belongs to.
     */
    private var pageNum = 1

    /**
     * Stays -1 until init runs; any value other than 1 or 2 matches no query branch, so nothing
     * loads.
     */
    private var type: Int = -1

    override fun init() {

        statue = arguments?.getString("statue")

        val linearLayoutManager = LinearLayoutManager(activity)//创建线性布局

        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL//垂直排列(横向排列是HORIZONTAL)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = linearLayoutManager
        // Bundle.getInt gives 0 for a missing key, so this throws only when arguments itself is
        // null; a type of 0 then loads nothing.
        type = arguments?.getInt("type") ?: throw NullPointerException()
        mAdapter = OrderListAdapter(null, type)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        // Must run after mAdapter is assigned, or the safe calls in initListener skip registering
        // the listeners without any error.
        initListener()

        when (type) {
            1 -> {//普通订单

                mvpPresenter?.queryOrder(Utils.getToken(activity), pageNum, statue)
            }

            2 -> {//团购订单

                mvpPresenter?.queryGroupOrder(Utils.getToken(activity), pageNum, statue)
            }
        }
    }

    private fun initListener() {
        // Only type 1 reacts. Opening details reads the item's first order detail, so a null or
        // empty orderD throws here.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (type == 1) {
                ARouter.getInstance().build("/order/details")
                        .withString("orderId", (adapter.data[position] as OrderItemEntity).orderD!![0].orderMId)
                        .withString("imgUrl", (adapter.data[position] as OrderItemEntity).orderD!![0].coverImg)
                        .withString("productName", (adapter.data[position] as OrderItemEntity).orderD!![0].productName)
                        .withDouble("price", (adapter.data[position] as OrderItemEntity).orderD!![0].unitPrice)
                        .withString("deliveryCity", (adapter.data[position] as OrderItemEntity).deliveryDateDesc + " | " + (adapter.data[position] as OrderItemEntity).deliveryCity).navigation()
            }
        }
        mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page counter is advanced before the request; a failed call moves it back in
            // returnOrderError.
            pageNum++
            when(type){
                1->{
                    mvpPresenter?.queryOrder(Utils.getToken(activity), pageNum, statue)
                }
                2->{
                    mvpPresenter?.queryGroupOrder(Utils.getToken(activity), pageNum, statue)
                }
            }

        }, view!!.findViewById(R.id.recycler_view))
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refresh: RefreshLayout) {
                // Going back to 1 makes returnOrderData replace the rows instead of appending
                // them.
                pageNum = 1
                when (type) {
                    1 -> {//普通订单
                        mvpPresenter?.queryOrder(Utils.getToken(activity), pageNum, statue)
                    }

                    2 -> {//团购订单
                        mvpPresenter?.queryGroupOrder(Utils.getToken(activity), pageNum, statue)
                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }


    private var mAdapter: QuickRecyAdapter<OrderItemEntity>? = null

    override fun returnOrderData(data: List<OrderItemEntity>?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_layout)?.finishRefresh()
        mAdapter?.loadMoreComplete()
        // An empty page 1 clears the rows and shows the empty layout; an empty later page means
        // there is nothing more to load.
        if (data == null || data.size == 0) {
            if (pageNum == 1) {
                mAdapter?.data?.clear()
                mAdapter?.notifyDataSetChanged()
                mAdapter?.setEmptyView(R.layout.empty_layout, view!!.findViewById<RecyclerView>(R.id.recycler_view).parent as ViewGroup)
            } else {
                mAdapter?.loadMoreEnd()
            }
        } else {

            if (pageNum == 1) {

                // A first page replaces whatever a previous refresh or tab load left in the
                // adapter instead of appending to it, and opens load-more again.
                mAdapter?.setNewData(data)
                // A short first page ends load-more at once; for example, with a page size of 10,
                // receiving 7 items ends it.
                if (data.size < ConstantUtil.pageSize) {
                    mAdapter?.loadMoreEnd()
                }
            } else {
                // Later pages are appended without a size check, so load-more ends only when an
                // empty page comes back.
                mAdapter?.addData(data)
            }
        }
    }

    override fun returnOrderError() {
        // Stops both spinners; a lost later page is asked for again on the next load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_layout)?.finishRefresh()
        mAdapter?.loadMoreFail()
        // For example, a failed page 3 sets the counter back to 2, while a failed refresh leaves
        // it at 1.
        if (pageNum > 1) pageNum--
    }
}
