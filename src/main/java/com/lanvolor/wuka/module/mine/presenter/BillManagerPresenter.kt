/*
 * Loads the bill list and deletes single bills for the bill management view. Both methods run
 * their request on an IO thread, deliver the result on the main thread, and filter out responses
 * whose success flag is false. Successful results reach the view through returnBillList or
 * deleteSuccess.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.lanvolor.wuka.module.mine.view.BillManagerView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class BillManagerPresenter : BaseMvpPresenter<BillManagerView>(){

    fun getDataList(token: String) {
        // This body uses org.json's JSONObject rather than the Gson JsonObject used by the other
        // presenters. Only pageNum is set, and it is always 1, so each call asks for the first
        // page.
        val para = JSONObject()
        para.put("pageNum",1)
        ServiceManager.userService()
                .getBill(token,para)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    it.success
                }.subscribe(object : Observer<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(t: Any) {
                        // The observer is typed Any, so the response is cast back to Xentity of a
                        // BillItemEntity list to reach its data.
                        val xentity = t as Xentity<List<BillItemEntity>>
                        getMvpView()?.returnBillList(xentity.data)
                    }

                })

    }

    fun deleteBill(token: String, invoiceId: String) {
        // Only the token and the invoice id are sent, with no JSON body.
        ServiceManager.userService().deleteBill(token,invoiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    it.success
                }
                .subscribe(object : Observer<Xentity<String>>{
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(t: Xentity<String>) {
                        // deleteSuccess carries no id, so the view itself must track which bill it
                        // asked to delete.
                        getMvpView()?.deleteSuccess()
                    }

                })
    }
}
