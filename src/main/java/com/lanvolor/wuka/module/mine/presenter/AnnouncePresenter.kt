/*
 * Fetches one page of bulletins for the announcement view. A JSON body is built with fixed type
 * and status filters plus the paging values, then sent with the user's token on an IO thread, and
 * the result is handled on the main thread. Successful responses hand their list to returnData,
 * and unsuccessful ones show the server message as a toast when one is present.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.content.Context
import android.util.Log
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.AnnounceEntity
import com.lanvolor.wuka.module.mine.view.AnnounceView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AnnouncePresenter : BaseMvpPresenter<AnnounceView>() {

    fun queryBulletinList(context: Context?, pageNum: Int, pageSize: String) {
        val params = JsonObject()
        // Type "0" and status "1" are the same on every call, so only the paging values change
        // between requests.
        params.addProperty("type", "0")
        params.addProperty("status", "1")
        params.addProperty("pageNum", pageNum)
        // pageSize goes into the JSON as a string, while pageNum goes in as a number.
        params.addProperty("pageSize", pageSize)
        ServiceManager.userService().queryBulletinList(Utils.getToken(context),params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                        // The observer is typed Any, so the response is cast to Xentity of an
                        // AnnounceEntity list here before its fields are read.
                        val data = t as Xentity<List<AnnounceEntity>>
                        if (data.success) {
                            // If getMvpView() returns null, the list is dropped and nothing else
                            // happens.
                            getMvpView()?.returnData(data.data)
                        }else{
                            if (data.message != null) {
                                getMvpView()?.toastMessage(data.message)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d("fadfa", e.toString())
                    }
                })

    }
}
