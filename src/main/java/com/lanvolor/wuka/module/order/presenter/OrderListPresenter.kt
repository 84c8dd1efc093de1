/*
 * Loads pages of orders and hands each page, or a failure signal, to the attached list view. Both
 * queries build a JSON body with the page number and the shared page size, then call the order
 * service with the token. Regular and group orders use different endpoints and status keys but
 * report through the same two view callbacks, so the view cannot tell which query a result came
 * from.
 */
package com.lanvolor.wuka.module.order.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.order.entity.OrderItemEntity
import com.lanvolor.wuka.module.order.view.OrderListView
import com.lanvolor.wuka.utils.ConstantUtil
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderListPresenter : BaseMvpPresenter<OrderListView?>() {

    fun queryOrder(token: String, pageNum: Int, state: String?) {
        val obj = JsonObject()
        obj.addProperty("pageNum", pageNum)
        obj.addProperty("pageSize", ConstantUtil.pageSize)
        // A null or empty state leaves orderStatus out of the body, so the request carries no
        // status filter.
        if (!state.isNullOrEmpty()) {
            obj.addProperty("orderStatus", state)
        }

        // Work runs on the io scheduler and results return on the main thread; unsuccessful
        // responses end without any call to the view, and errors go to returnOrderError.
        ServiceManager.orderService().queryOrder(token, obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter({ it.success }).subscribe(object : Observer<Xentity<List<OrderItemEntity>>> {
            override fun onNext(t: Xentity<List<OrderItemEntity>>) {
                mvpView?.returnOrderData(t.data)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
                mvpView?.returnOrderError()
            }

        })
    }

    //团购拼团订单
    fun queryGroupOrder(token: String, pageNum: Int, publishStatus: String?) {
        val obj = JsonObject()
        obj.addProperty("pageNum", pageNum)
        obj.addProperty("pageSize", ConstantUtil.pageSize)
        // Unlike orderStatus, publishStatus is always added; Gson writes a null value as a JSON
        // null rather than leaving the key out.
        obj.addProperty("publishStatus", publishStatus)
        // Shares queryOrder's threading and filtering, so an unsuccessful response reaches neither
        // callback here either.
        ServiceManager.orderService().queryGroupOder(token, obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter { it.success }.subscribe(object : Observer<Xentity<List<OrderItemEntity>>> {
            override fun onNext(t: Xentity<List<OrderItemEntity>>) {
                mvpView?.returnOrderData(t.data)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
                mvpView?.returnOrderError()
            }

        })
    }
}
