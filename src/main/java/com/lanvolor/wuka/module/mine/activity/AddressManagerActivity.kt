/*
 * Shows the user's delivery addresses in a paged, pull-to-refresh list, and lets them add, edit,
 * view, delete or set an address as the default. Every change ends with a reload of page 1 through
 * the presenter's queryAddress. The presenter answers through returnData, deleteSuccess and
 * setSuccess. The shared pageNum field tells returnData whether a response replaces the list or is
 * appended to it.
 */
package com.lanvolor.wuka.module.mine.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.adapter.AddressManagerAdapter
import com.lanvolor.wuka.module.mine.dialog.CustomDialog
import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.lanvolor.wuka.module.mine.presenter.AddressManagerPresenter
import com.lanvolor.wuka.module.mine.view.AddressManagerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_address.*

@Route(path = "/address/activity")
@CreatePresenter(AddressManagerPresenter::class)
class AddressManagerActivity:AbstractMvpAppCompatActivity<AddressManagerView, AddressManagerPresenter>(), AddressManagerView{

    // Created in initData; initListener attaches its listeners through safe calls, so it must be
    // set before initListener runs or those listeners are silently skipped.
    private var mAdapter: QuickRecyAdapter<AddressEntity>? = null
    // Backing list handed to the adapter; on page 1 it is cleared and refilled in place rather
    // than replaced.
    private var lists=ArrayList<AddressEntity>()
    // One-based page of the last request. Refresh, delete, set-default and returning from another
    // screen reset it to 1, load-more increments it, and returnData reads it to choose between
    // replacing and appending.
    private var pageNum=1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        // initData must come first because it creates the adapter that initListener registers
        // callbacks on; the first query follows once both are in place.
        initData()
        initListener()
        mvpPresenter?.queryAddress(Utils.getToken(this),pageNum)
    }

    private fun initData() {
        tv_title.text="选择收货地址"
        tv_right.visibility=View.VISIBLE
        tv_right.text="添加"

        val mDividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider)
        // The non-null assertion throws if the divider drawable cannot be loaded.
        mDividerItemDecoration.setDrawable(drawable!!)
        recycler_view.addItemDecoration(mDividerItemDecoration)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler_view.layoutManager = layoutManager
        mAdapter = AddressManagerAdapter(lists)
        recycler_view.adapter = mAdapter

    }

    private fun initListener() {
        iv_back.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_right.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the add screen for a result; onActivityResult reloads the list when the
                // user comes back.
                ARouter.getInstance().build("/address/add").navigation(this@AddressManagerActivity, 1000)

            }
        })
        refresh_layout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum=1
                mvpPresenter?.queryAddress(Utils.getToken(this@AddressManagerActivity),pageNum)
            }

        })
        mAdapter?.setOnLoadMoreListener(object: BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request, so with pages 1 and 2 shown, the next scroll to
                // the end asks for page 3.
                pageNum++
                mvpPresenter?.queryAddress(Utils.getToken(this@AddressManagerActivity),pageNum)
            }
        }, recycler_view)
        mAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                when(view!!.id){
                    R.id.iv_default ->{
                        // Only a flag of "0" sends a set-default request; any other value just
                        // shows a toast, with no request made.
                        when((adapter.data[position] as AddressEntity).defaultFlag){
                            "0" ->mvpPresenter?.setDefault(Utils.getToken(this@AddressManagerActivity),(adapter.data[position] as AddressEntity).deliveryId!!)
                            else->Toast.makeText(this@AddressManagerActivity, "已经为默认地址", Toast.LENGTH_SHORT).show()
                        }
                    }
                    R.id.iv_edit ->{
                        // Edit and details use the same route with type 1 and type 2, passing the
                        // entry's deliveryId.
                        ARouter.getInstance().build("/address/add").withString("deliveryId",(adapter.data[position] as AddressEntity).deliveryId).withInt("type",1).navigation(this@AddressManagerActivity, 505)
                    }
                    R.id.iv_delete ->{
                        val builder = CustomDialog.Builder(this@AddressManagerActivity)
                        builder.setMessage("是否确认删除?")
                        builder.setTitle("删除收货地址")
                        builder.setPositiveButton("确定", android.content.DialogInterface.OnClickListener { dialog, which -> dialog.dismiss()
                            // The dialog closes before the delete request is sent; the list
                            // refreshes later in deleteSuccess.
                            mvpPresenter?.deleteAddress(Utils.getToken(this@AddressManagerActivity),(adapter.data[position] as AddressEntity).deliveryId!!)
                        })
                        builder.setNegativeButton("取消", android.content.DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                        builder.create().show()
                    }
                    R.id.ll_details ->{
                        ARouter.getInstance().build("/address/add").withString("deliveryId",(adapter.data[position] as AddressEntity).deliveryId).withInt("type",2).navigation(this@AddressManagerActivity, 505)
                    }
                }
            }

        })

    }

    // Both the refresh and load-more indicators are stopped first, whichever one triggered the
    // request.
    override fun returnData(data: List<AddressEntity>?) {
        refresh_layout?.finishRefresh()
        mAdapter?.loadMoreComplete()
        // A null or empty page 1 clears the list and shows the empty layout. An empty later page,
        // for example page 3, only marks load-more as ended and keeps the rows already shown.
        if (data==null||data.size==0){
            if (pageNum==1){
                lists.clear()
                mAdapter?.setNewData(null)
                mAdapter?.setEmptyView(R.layout.empty_layout,recycler_view.parent as ViewGroup)
            }else{
                mAdapter?.loadMoreEnd()
            }
        }else{
            if (pageNum==1){
                lists.clear()
                lists.addAll(data)
                mAdapter?.setNewData(lists)
                // A first page too short to fill the screen turns load-more off, so it is not
                // triggered at once.
                mAdapter?.disableLoadMoreIfNotFullPage()
            }else{
                // Later pages are appended after the rows already loaded.
                mAdapter?.addData(data)
            }
        }
    }

    override fun deleteSuccess() {
        Toast.makeText(this@AddressManagerActivity, "删除成功", Toast.LENGTH_SHORT).show()
        // Reloading from page 1 drops the deleted entry and any pages loaded past the first.
        pageNum=1
        mvpPresenter?.queryAddress(Utils.getToken(this@AddressManagerActivity),pageNum)
    }

    override fun setSuccess() {
        Toast.makeText(this@AddressManagerActivity, "设置成功", Toast.LENGTH_SHORT).show()
        pageNum=1
        // Reloading from page 1 refreshes the default flag on every row.
        mvpPresenter?.queryAddress(Utils.getToken(this@AddressManagerActivity),pageNum)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads whatever the request and result codes are, including when the user
        // cancels.
        pageNum=1
        mvpPresenter?.queryAddress(Utils.getToken(this@AddressManagerActivity),pageNum)
    }
}
