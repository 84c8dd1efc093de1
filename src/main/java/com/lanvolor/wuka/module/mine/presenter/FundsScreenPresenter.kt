/*
 * Fetches the filter options for the funds screen and passes them to FundsScreenView. fundSearch
 * sends a JSON body with both type fields blank, using the stored token. It runs the call on an IO
 * thread and observes the reply on the main thread. Success delivers the data to returnData, a
 * failure with a non-empty message toasts that message, and a stream error toasts the network
 * message.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.content.Context
import android.text.TextUtils

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.FundSearchEntity
import com.lanvolor.wuka.module.mine.view.FundsScreenView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FundsScreenPresenter : BaseMvpPresenter<FundsScreenView>(){
    fun fundSearch(context: Context) {
        val params = JsonObject()
        // Both type keys are sent blank rather than taken from arguments, so the call needs only a
        // context.
        params.addProperty("paytype", "")
        params.addProperty("bizType", "")
        ServiceManager.userService().getTypes(Utils.getToken(context)
                , params
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<FundSearchEntity?>> {
                    override fun onError(e: Throwable) {
                        mvpView.toastMessage("请查看您的网络")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: Xentity<FundSearchEntity?>) {
                        if (t.success) {
                            mvpView.returnData(t.data!!)
                        } else if (t.message!=null &&! TextUtils.isEmpty(t.message)) {
                            mvpView.toastMessage(t.message)
                        }
                    }

                })
    }


}
