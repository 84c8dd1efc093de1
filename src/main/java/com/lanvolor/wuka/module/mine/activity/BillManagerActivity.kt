/*
 * Shows the user's invoice header list in a swipeable ListView. The list is loaded through the
 * presenter with the stored token when the screen is created, and again whenever a screen it
 * launched returns. The presenter callbacks returnBillList and deleteSuccess refill or trim the
 * one `lists` instance the adapter was built with, and each change is followed by
 * notifyDataSetChanged. Deleting takes two steps: the adapter's onDelete records the row position
 * and asks the presenter to delete it, and the later deleteSuccess removes that recorded row.
 */
package com.lanvolor.wuka.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.adapter.BillSwipeAdapter
import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.lanvolor.wuka.module.mine.presenter.BillManagerPresenter
import com.lanvolor.wuka.module.mine.view.BillDeleteView
import com.lanvolor.wuka.module.mine.view.BillManagerView
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import com.daimajia.swipe.adapters.BaseSwipeAdapter

/**
 * 用户发票管理Activity
 */
@Route(path = "/bill/manager/activity")
@CreatePresenter(BillManagerPresenter::class)
public class BillManagerActivity : AbstractMvpAppCompatActivity<BillManagerView, BillManagerPresenter>(),
        BillManagerView, BillDeleteView{

    /**
     * Held as BaseSwipeAdapter so closeAllItems is reachable; null until initData builds it.
     */
    private var adapter : BaseSwipeAdapter? = null
    /**
     * Only changed in place (clear, addAll, removeAt) and never reassigned, so the instance given
     * to the adapter in initData stays the one being updated.
     */
    private var lists = ArrayList<BillItemEntity>()
    /**
     * Row index of the pending delete; -1 until onDelete sets it, read by deleteSuccess.
     */
    private var position = -1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_manager)

        // Views and adapter are set up before the first request so its result has a list and
        // adapter to fill.
        initData()

        getMvpPresenter()?.getDataList(Utils.getToken(this))
    }

    private fun initData() {
        (findViewById(R.id.tv_title) as TextView).text = "发票管理"
        (findViewById(R.id.tv_right) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.tv_right) as TextView).text = "添加抬头"

        adapter = BillSwipeAdapter(this, lists)
        (adapter as BillSwipeAdapter).setListener(this)
        (findViewById(R.id.listView) as ListView).setAdapter(adapter)

        (findViewById(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }
        (findViewById(R.id.tv_right) as TextView).setOnClickListener {
            val path = "/billDetails/activity"
            // The request code is not checked on return: onActivityResult reloads for any code.
            ARouter.getInstance().build(path).navigation(this@BillManagerActivity, 3000)
        }
    }

    override fun returnBillList(data: List<BillItemEntity>?) {
        // Cleared first so both branches end with only the new data; a null or empty result shows
        // the empty view over an empty list.
        lists.clear()
        if(data==null || data.isEmpty()){
            findViewById<View>(R.id.empty).visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()
            return
        }
        findViewById<View>(R.id.empty).visibility = View.GONE
        lists.addAll(data)
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDelete(invoiceId: String, position: Int) {
        getMvpPresenter()?.deleteBill(Utils.getToken(this), invoiceId)
        // Stored for deleteSuccess, which removes this index once the server confirms.
        this.position = position;
    }

    override fun deleteSuccess() {
        // Closes any swiped-open rows before the list shrinks.
        adapter?.closeAllItems()
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
        // Removed locally only; no reload follows a successful delete.
        lists.removeAt(position)
        adapter?.notifyDataSetChanged()
    }

    override fun onDetails(entity: BillItemEntity) {
        // The same details route as "add", but carrying the entity under key "entity" with request
        // code 4000.
        ARouter.getInstance().build("/billDetails/activity")
                .withParcelable("entity", entity).navigation(this@BillManagerActivity, 4000)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the requestCode or resultCode, so even a cancelled details screen
        // triggers a refresh.
        getMvpPresenter()?.getDataList(Utils.getToken(this))
    }
}
