/*
 * Handles sign-out and the order-count summary for MineView. exit calls the user service's logout
 * with the token and employee id. A stream error or a successful reply both end in logoutSuccess,
 * while an unsuccessful reply instead signs the ChatClient out if it was logged in before.
 * getStateNum asks the order service for state counts with blank date and search filters, and it
 * forwards only successful replies that carry data. Both methods run the request on an IO thread
 * and deliver the result on the main thread.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.OrderStateEntity
import com.lanvolor.wuka.module.mine.view.MineView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MinePresenter : BaseMvpPresenter<MineView>() {

    fun exit(token: String, empId: String) {
        ServiceManager.userService().logout(token, empId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: Observer<Xentity<String?>> {
                    override fun onError(e: Throwable) {
                        // A network error is treated the same as a successful logout reply.
                        mvpView?.logoutSuccess()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: Xentity<String?>) {
                        if (t.success) {
                            mvpView?.logoutSuccess()
                        } else {
                            //踢环信下线

                            if (ChatClient.getInstance().isLoggedInBefore) {
                                ChatClient.getInstance().emojiconManager()

                                // This runs only when ChatClient reports an earlier login, its
                                // callback ignores success, progress and errors, and this path
                                // never calls logoutSuccess.
                                ChatClient.getInstance().logout(true, object : Callback {
                                    override fun onSuccess() {
                                    }

                                    override fun onProgress(progress: Int, status: String?) {
                                    }

                                    override fun onError(code: Int, error: String?) {
                                    }
                                })
                            }
                        }
                    }


                })
    }

    //查询订单
    fun getStateNum(token: String) {
        val params = JsonObject()
        params.addProperty("orderDates", "")
        params.addProperty("orderSearchValue", "")
        ServiceManager.orderService().getStateNum(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Unsuccessful replies are removed here, so onNext sees only successful ones
                    // and a failed reply reaches no view method.
                    it.success
                }.subscribe(object : Observer<Xentity<OrderStateEntity?>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<OrderStateEntity?>) {
                        if (t.data != null) {
                            mvpView?.returnNum(t.data!!)
                        }
                    }

                    // Stream errors are swallowed, and the view gets no callback.
                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                })
    }
}
