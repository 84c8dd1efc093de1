/*
 * Fetches the shopping cart for a token and passes its item list to the attached view, with the
 * request on the io scheduler and results on the main thread.
 */
package com.lanvolor.wuka.module.order.presenter

import android.util.Log
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.wuka.module.goods.entity.ShoppingCarEntity
import com.lanvolor.wuka.module.order.view.ShoppingCarView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ShoppingCarPresenter : BaseMvpPresenter<ShoppingCarView?>() {

    fun queryShoppingCar(token: String) {
        // The request body stays an empty JSON object; only the token identifies the cart.
        val obj = JsonObject()
        // A successful response with null data makes the map step throw, which ends the stream in
        // onError.
        ServiceManager.productService().queryShoppingCar(token, obj).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).filter { it.success }
                .map { it.data!! }
                .subscribe(object : Observer<ShoppingCarEntity> {

                    override fun onError(e: Throwable) {
                        // Errors are only logged, with an empty message when none exists; the view
                        // is not told.
                        Log.i("=====", e.message ?: "")
                    }

                    override fun onNext(t: ShoppingCarEntity) {
                        mvpView?.returnCarDatas(t.shoppingMList)
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }
}
