/*
 * Pages through the member's unread or read messages: the radio group picks the list,
 * pull-to-refresh and the detail event call reload, which restarts at page 1, and the load-more
 * listener asks for the next page. Results land in returnData, which replaces or extends the one
 * list shared with the adapter according to isRefresh. The EventBus registration made in init is
 * undone in onDestroyView.
 */
package com.lanvolor.wuka.module.mine.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.activity.MessageDetailActivity
import com.lanvolor.wuka.module.mine.adapter.MessageListAdapter
import com.lanvolor.wuka.module.mine.entity.ReadEntity
import com.lanvolor.wuka.module.mine.event.MessageDetailEvent
import com.lanvolor.wuka.module.mine.presenter.ReadMessagePresenter
import com.lanvolor.wuka.module.mine.view.ReadMessageView
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 消息中心-信息：未读/已读两个列表，点开一条进入详情；从详情返回时（MessageDetailEvent）重新加载
 */
@CreatePresenter(ReadMessagePresenter::class)
class MessageFragment : AbstractFragment<ReadMessageView, ReadMessagePresenter>(), ReadMessageView {

    private var mAdapter: MessageListAdapter? = null
    /**
     * The same list object backs the adapter and is read by the item click handler.
     */
    private var list = ArrayList<ReadEntity>()
    /**
     * true 显示未读列表，false 显示已读列表
     */
    private var isUnread = true
    /**
     * True makes the next returnData replace the list, false appends to it.
     */
    private var isRefresh = true
    private var pageNum = 1
    /**
     * A string for the presenter; returnData converts it to an Int to spot the last page.
     */
    private val pageSize = "10"

    override fun init() {
        EventBus.getDefault().register(this)
        mAdapter = MessageListAdapter(list)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter

        view!!.findViewById<RadioGroup>(R.id.rg_message).setOnCheckedChangeListener { _, checkedId ->
            isUnread = checkedId == R.id.rb_unread
            reload()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            reload()
        }
        mAdapter!!.setOnLoadMoreListener({
            // Appending mode and the next page number are set before the query they shape.
            isRefresh = false
            pageNum++
            query()
        }, recyclerView)
        mAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("title", list[position].title)
            intent.putExtra("content", list[position].content)
            // 未读消息在详情页标记为已读
            intent.putExtra("unRead", isUnread)
            intent.putExtra("mailId", list[position].id)
            startActivity(intent)
        }
        reload()
    }

    private fun reload() {
        isRefresh = true
        pageNum = 1
        query()
    }

    private fun query() {
        if (isUnread) {
            mvpPresenter.unread(context, pageNum, pageSize, Utils.getMemberId(context))
        } else {
            mvpPresenter.read(context, pageNum, pageSize, Utils.getMemberId(context))
        }
    }

    override fun returnData(readEntity: List<ReadEntity>?) {
        // Both indicators are stopped whichever one started this query.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        mAdapter!!.loadMoreComplete()
        if (isRefresh) {
            list.clear()
        }
        // A null result counts as an empty page.
        if (readEntity != null) {
            list.addAll(readEntity)
        }
        mAdapter!!.setNewData(list)
        if (list.isEmpty()) {
            mAdapter!!.setEmptyView(R.layout.empty_layout,
                    view!!.findViewById<RecyclerView>(R.id.recycler_view).parent as ViewGroup)
        }
        // 不满一页即为最后一页
        if (readEntity == null || readEntity.size < pageSize.toInt()) {
            // e.g. a page of 7 with size 10 ends loading; a full page of 10 keeps it on, and an
            // empty next page then ends it.
            mAdapter!!.loadMoreEnd()
        }
    }

    override fun returnDataError() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        mAdapter!!.loadMoreComplete()
    }

    override fun toastMessage(message: String?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // Ends load-more instead of completing it, so no further page is asked for automatically.
        mAdapter!!.loadMoreEnd()
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @Subscribe
    fun onEventMainThread(event: MessageDetailEvent) {
        // Only an event flagged isRefresh reloads, and it reloads whichever list is showing from
        // page 1.
        if (event.isRefresh) {
            reload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_message
}
