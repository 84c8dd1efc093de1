/*
 * Sends the create, update and detail requests for a single bill. Each method subscribes to its
 * own request on an IO thread and moves the result to the main thread. A filter then drops every
 * response whose success flag is false, so the view hears only about successful calls. Create and
 * update report through saveSuccess and updateSuccess. The detail call unwraps the response data
 * and passes the bill to detailsData. The methods share no state, so they can be called in any
 * order.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.lanvolor.wuka.module.mine.view.BillDetailsView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BillDetailsPresenter : BaseMvpPresenter<BillDetailsView>(){
    /**
     * The JSON body is passed to the service exactly as the caller built it. The token is sent
     * alongside it.
     */
    fun addBill(token: String, jsonObject: JsonObject){
        ServiceManager.userService().addBill(token,jsonObject).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter{
                    // Unsuccessful responses stop here, so a failed save never reaches onNext and
                    // the view gets no callback for it.
                    it.success
                }.subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(t: Xentity<String>) {
                        // The String payload in t is not read. Only the fact that the save
                        // succeeded is passed on.
                        getMvpView()?.saveSuccess()
                    }

                })
    }

    /**
     * This follows the same path as addBill, but it uses the update endpoint and the updateSuccess
     * callback.
     */
    fun updateBill(token: String, jsonObject: JsonObject) {
        ServiceManager.userService().updateBill(token, jsonObject).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter{
                    it.success
                }.subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(t: Xentity<String>) {
                        getMvpView()?.updateSuccess()
                    }

                })
    }

    fun getBillDetails(token: String, id: String) {
        ServiceManager.userService().getBillDetails(token, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    it.success
                }.map {
                    // If a successful response has null data, the !! makes map throw. RxJava then
                    // routes that exception to onError instead of onNext.
                    it.data!! }
                .subscribe(object : Observer<BillItemEntity> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(t: BillItemEntity) {
                        // The view receives the unwrapped bill, not the Xentity wrapper.
                        getMvpView()?.detailsData(t)
                    }

                })
    }
}
