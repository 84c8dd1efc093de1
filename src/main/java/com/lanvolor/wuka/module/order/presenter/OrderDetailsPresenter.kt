/*
 * Fetches one order's details by id and passes them to the attached view. queryDetails builds a
 * JSON body holding the id and sends it with the token through the order service. The call runs on
 * the io scheduler and its result is delivered on the main thread.
 */
package com.lanvolor.wuka.module.order.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.order.entity.OrderDetailEntity
import com.lanvolor.wuka.module.order.view.OrderDetailsView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class OrderDetailsPresenter : BaseMvpPresenter<OrderDetailsView?>() {

    fun queryDetails(token: String, orderId: String) {
        val obj = JsonObject()
        obj.addProperty("orderMId", orderId)
        // A response whose success flag is false is dropped, so the view gets nothing; errors are
        // ignored as well, leaving the view without any signal.
        ServiceManager.orderService().getOrderDetails(token, obj).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter({ it.success }).subscribe(object : Observer<Xentity<OrderDetailEntity>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Xentity<OrderDetailEntity>) {
                mvpView?.returnDetailsData(t.data)
            }

            override fun onError(e: Throwable) {
            }
        })
    }
}
