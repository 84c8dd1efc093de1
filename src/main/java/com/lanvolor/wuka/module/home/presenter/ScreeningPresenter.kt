/*
 * Loads the screening list for a ScreeningView by posting a body whose only field is an empty
 * version, then passes the unwrapped data to the view on the main thread.
 */
package com.lanvolor.wuka.module.home.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.wuka.module.home.entity.ScreeningBean
import com.lanvolor.wuka.module.home.view.ScreeningView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

public class ScreeningPresenter : BaseMvpPresenter<ScreeningView>() {

    fun getListData() {
        val params = JsonObject()
        try {
            params.addProperty("version", "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The !! in map turns a response with null data into an error, so onError shows the same
        // fixed network message as it does for a failed request.
        ServiceManager.homeService().getScreeningList(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t ->
                t.data!!
            }.subscribe(object : Observer<ScreeningBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: ScreeningBean) {
                    if (mvpView != null) {
                        mvpView?.returnListData(t)
                    }
                }

                override fun onError(e: Throwable) {
                    mvpView?.toastMessage("请查看您的网络")
                }
            })
    }


}
