/*
 * Loads the product list for the goods screen. It requests the list with the token read from the
 * context, drops any response whose success flag is false, and passes the search results to
 * GoodsView.updateData on the main thread. No state is kept; each call subscribes a fresh
 * observer.
 */
package com.lanvolor.wuka.module.goods.presenter

import android.content.Context
import android.util.Log
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.entity.GoodsDataEntity
import com.lanvolor.wuka.module.goods.view.GoodsView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class GoodsPresenter :BaseMvpPresenter<GoodsView>(){


    /**
     * jsonObject is forwarded unchanged as the query, so the caller builds every search parameter.
     */
    fun getData(context: Context,jsonObject:JsonObject) {
        ServiceManager.productService().getProductList(Utils.getToken(context),jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(object : Predicate<Xentity<GoodsDataEntity>> {
                    override fun test(t: Xentity<GoodsDataEntity>): Boolean {
                        return t.success
                    }

                }).subscribe(object : Observer<Xentity<GoodsDataEntity>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<GoodsDataEntity>) {
                        // If data or its searchResultVo is null, updateData receives null and must
                        // handle it.
                        mvpView?.updateData(t.data?.searchResultVo)
                    }

                    // Errors are only logged; the view is not notified.
                    override fun onError(e: Throwable) {
                        Log.i("======",e.message ?: "")
                    }

                })
    }

}
