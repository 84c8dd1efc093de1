/*
 * Shows a paged, pull-to-refresh list of announcements and opens a detail screen for a tapped
 * entry. init builds the adapter, wires the listeners, then asks the presenter for page 1, and the
 * presenter answers through returnData or toastMessage. The isRefresh and pageNum fields record
 * which kind of request is in flight, so returnData knows whether to replace or extend list.
 * initData must run before initListener because the listeners dereference mAdapter.
 */
package com.lanvolor.wuka.module.mine.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Toast
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.mine.activity.MessageDetailActivity
import com.lanvolor.wuka.module.mine.adapter.AnnounceListAdapter
import com.lanvolor.wuka.module.mine.entity.AnnounceEntity
import com.lanvolor.wuka.module.mine.presenter.AnnouncePresenter
import com.lanvolor.wuka.module.mine.view.AnnounceView
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@CreatePresenter(AnnouncePresenter::class)
class AnnounceFragment : AbstractFragment<AnnounceView, AnnouncePresenter>(), AnnounceView {

    private var mAdapter: AnnounceListAdapter? = null
    /**
     * Item clicks index this list by adapter position, and refreshes clear it in place.
     */
    private var list = ArrayList<AnnounceEntity>()
    private var isRefresh = true
    private var pageNum = 1
    private val pageSize = "10"

    override fun init() {
        initData()
        initListener()
        mvpPresenter.queryBulletinList(context, pageNum, pageSize)
    }

    private fun initListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            isRefresh = true
            pageNum = 1
            mvpPresenter.queryBulletinList(context, pageNum, pageSize)
        }
        mAdapter!!.setOnLoadMoreListener({
            isRefresh = false
            // The page number is incremented before the request, so the first load-more after page
            // 1 asks for page 2.
            pageNum++
            mvpPresenter.queryBulletinList(context, pageNum, pageSize)
        }, view!!.findViewById(R.id.recycler_view))

        mAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, MessageDetailActivity::class.java)
            // The extras are read from list, not from the adapter.
            intent.putExtra("title",list[position].title)
            intent.putExtra("content",list[position].content)
            context!!.startActivity(intent)
        }
    }

    override fun returnData(announceEntity: List<AnnounceEntity>?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // Both loading indicators are stopped first, whichever request produced this reply.
        mAdapter!!.loadMoreComplete()
        if (announceEntity != null) {
            if (isRefresh) {
                // An empty first page clears the earlier list and shows the empty layout.
                if (pageNum == 1 && announceEntity.isEmpty()) {
                    list.clear()
                    mAdapter!!.setNewData(list)
                    mAdapter?.setEmptyView(
                        R.layout.empty_layout,
                        view!!.findViewById<RecyclerView>(R.id.recycler_view).parent as ViewGroup
                    )
                } else {
                    // list is refilled too, so later load-more pages and item clicks see the same
                    // entries.
                    list.clear()
                    list.addAll(announceEntity)
                    mAdapter!!.setNewData(announceEntity)
                    mAdapter!!.notifyDataSetChanged()
                }
            } else {
                // Load-more appends to list and hands back the whole list, so two 10-item pages
                // give 20 rows.
                list.addAll(announceEntity)
                mAdapter!!.setNewData(list)
                mAdapter!!.notifyDataSetChanged()
                // An empty page is past the last one: load-more stops asking.
                if (announceEntity.isEmpty()) mAdapter!!.loadMoreEnd()
            }
        } else if (isRefresh) {
            // A null reply on refresh leaves list untouched and only sets the empty layout.
            mAdapter?.setEmptyView(
                R.layout.empty_layout,
                view!!.findViewById<RecyclerView>(R.id.recycler_view).parent as ViewGroup
            )
        } else {
            // A null load-more reply ends paging, just as an empty page does.
            mAdapter?.loadMoreEnd()
        }
    }

    override fun toastMessage(message: String?) {
        // On failure both indicators are stopped before the message is shown.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        mAdapter!!.loadMoreEnd()
        mAdapter!!.loadMoreComplete()
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun initData() {
        mAdapter = AnnounceListAdapter(list)
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    override fun getLayoutId(): Int = R.layout.fragment_read_message
}
