/*
 * Loads one page of inbox messages, either unread or read, for a ReadMessageView. Both methods
 * build the same JsonObject body and differ only in the service endpoint they call. Both deliver
 * their results to the same returnData callback, so the view has to track which list it asked for.
 * Requests run on the IO scheduler and are observed on the main thread. A transport failure calls
 * returnDataError instead of showing a toast, which leaves the way the error is shown to the view.
 */
package com.lanvolor.wuka.module.mine.presenter

import android.content.Context

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.ReadEntity
import com.lanvolor.wuka.module.mine.view.ReadMessageView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReadMessagePresenter : BaseMvpPresenter<ReadMessageView>() {
    // 收件箱-未读
    fun unread(context: Context?, pageNum: Int, pageSize: String, receiverId: String) {
        // pageNum is added as a JSON number and pageSize as a JSON string. For example, receiverId
        // "r1", page 1 and size "10" give {"receiverId":"r1","pageNum":1,"pageSize":"10"}.
        var params = JsonObject()
        params.addProperty("receiverId", receiverId)
        params.addProperty("pageNum", pageNum)
        params.addProperty("pageSize", pageSize)

        ServiceManager.userService()
                .unread(Utils.getToken(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<List<ReadEntity>>> {
                    override fun onError(e: Throwable) {
                        // No message or exception is passed on; the view only learns that the load
                        // failed.
                        mvpView.returnDataError()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<List<ReadEntity>>) {
                        if (t.success) {
                            // t.data is passed through without defaulting to an empty list, so the
                            // view receives whatever the response holds.
                            mvpView?.returnData(t.data)
                        } else {
                            // Only a null message is skipped. An empty string still reaches
                            // toastMessage, and either way the view gets no data callback on this
                            // branch.
                            if (t.message != null) {
                                mvpView.toastMessage(t.message)
                            }
                        }
                    }

                })

    }

    // 收件箱-已读
    fun read(context: Context?, pageNum: Int, pageSize: String, receiverId: String) {
        // Builds the same body as unread, with the same mixed number and string types; only the
        // endpoint is different.
        var params = JsonObject()
        params.addProperty("receiverId", receiverId)
        params.addProperty("pageNum", pageNum)
        params.addProperty("pageSize", pageSize)

        ServiceManager.userService()
                .read(Utils.getToken(context), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<List<ReadEntity>>> {
                    override fun onError(e: Throwable) {
                        mvpView.returnDataError()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<List<ReadEntity>>) {
                        if (t.success) {
                            // Results go to the same returnData used by unread, so the view cannot
                            // tell the two responses apart from this callback.
                            mvpView?.returnData(t.data)
                        } else {
                            if (t.message != null) {
                                mvpView.toastMessage(t.message)
                            }
                        }

                    }

                })
    }


}
