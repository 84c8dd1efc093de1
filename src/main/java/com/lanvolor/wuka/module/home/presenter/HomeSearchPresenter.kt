/*
 * Talks to the home service for a HomeSearchView: one method loads search data for a given device
 * and employee, and the other deletes the search history for the device and employee read from a
 * Context. Both build a JsonObject body, run the call on an io thread and report back on the main
 * thread through the nullable mvpView.
 */
package com.lanvolor.wuka.module.home.presenter

import android.content.Context

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.HomeSearchBean
import com.lanvolor.wuka.module.home.view.HomeSearchView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

public class HomeSearchPresenter : BaseMvpPresenter<HomeSearchView>() {

    /**
     * A null empId is sent as an empty string, while deviceId is sent as given; deviceId and
     * deviceName are then forced non-null with !!, so a null in either throws here before any
     * request starts.
     */
    fun getSearchData(empId: String?, deviceId: String?, deviceName: String?) {
        val params = JsonObject()
        try {
            if (empId == null) {
                params.addProperty("empId", "")
            } else {
                params.addProperty("empId", empId)
            }
            params.addProperty("deviceId", deviceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ServiceManager.homeService().getHomeSeach(deviceId!!,deviceName!!,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { t ->
                t.data!!
            }.subscribe(object : Observer<HomeSearchBean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: HomeSearchBean) {
                    if (mvpView != null) {
                        mvpView?.returnSearchData(t)
                    }
                }

                // Unlike deleteHistory, a failure here shows a fixed network message to the view.
                override fun onError(e: Throwable) {
                    mvpView?.toastMessage("请查看您的网络")
                }
            })
    }

    fun deleteHistory(context: Context){
        val params = JsonObject()
        try {
            params.addProperty("deviceId",Utils.getDeviceId(context))
            params.addProperty("empId",Utils.getEmpId(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ServiceManager.homeService().deleteHistory(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Xentity<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // The view is notified only when the server reports success; a failed deletion or
                // a network error leaves it with no callback at all.
                override fun onNext(t: Xentity<String>) {
                    if (mvpView != null && t.success) {
                        mvpView?.returnDelete()
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }


}
