/*
 * Loads one page of account fund records that match the given filters and hands them to
 * FundsDetailView. The method builds a JSON body and sends it with the stored token through the
 * user service. The request runs on an IO thread, and the reply is handled on the main thread, so
 * every view call happens there. A successful reply passes its data to returnData, a failed one
 * shows its message only when that message is non-empty, and a stream error shows the network
 * toast.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.content.Context
import android.text.TextUtils

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.FundsDetailEntity
import com.lanvolor.wuka.module.mine.view.FundsDetailView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FundsDetailPresenter : BaseMvpPresenter<FundsDetailView>() {
    fun appQueryAccountBank(context: Context, bankType: String, payType: String,bizType:String, name: String, pageNum: Int) {
        // All five filters go into one JSON body, with pageNum added as a JSON number and the
        // other filters as strings.
        val params = JsonObject()
        params.addProperty("bankType", bankType)
        params.addProperty("pageNum", pageNum)
        params.addProperty("name", name)
        params.addProperty("payType", payType)
        params.addProperty("bizType", bizType)
        ServiceManager.userService().appQueryAccountBank(Utils.getToken(context)
                , params
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<FundsDetailEntity?>> {
                    override fun onError(e: Throwable) {
                        mvpView.toastMessage("请查看您的网络")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: Xentity<FundsDetailEntity?>) {
                        if (t.success) {
                            mvpView.returnData(t.data!!)
                        } else if (t.message!=null &&! TextUtils.isEmpty(t.message)) {
                            // This is reached only for a failed reply whose message is non-null
                            // and non-empty, so any other failure makes no view call.
                            mvpView.toastMessage(t.message)
                        }
                    }

                })
    }


}
