/*
 * Sends address-list requests for the manager screen, each on the IO scheduler with its answer on
 * the main thread. Only replies flagged success pass the filter, and the onError handlers are
 * empty, so failures and transport errors call no view method and the view hears only of
 * successes.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.lanvolor.wuka.module.mine.view.AddressManagerView
import com.lanvolor.wuka.utils.ConstantUtil
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 地址管理：分页查询、设置默认、删除
 */
class AddressManagerPresenter : BaseMvpPresenter<AddressManagerView>() {

    fun queryAddress(token: String, pageNum: Int) {
        // Body is {pageNum, pageSize}, e.g. page 2 sends pageNum 2 with the shared
        // ConstantUtil.pageSize.
        val obj = JsonObject()
        obj.addProperty("pageNum", pageNum)
        obj.addProperty("pageSize", ConstantUtil.pageSize)
        ServiceManager.userService().getAddress(token, obj).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.success }
                .subscribe(object : Observer<Xentity<List<AddressEntity>>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Xentity<List<AddressEntity>>) {
                        // data is handed over as is, without a null check.
                        getMvpView()?.returnData(t.data)
                    }
                })
    }

    fun setDefault(token: String, deliveryId: String) {
        // The id goes in a JSON body here, while deleteAddress passes it as a plain argument.
        val obj = JsonObject()
        obj.addProperty("deliveryId", deliveryId)
        ServiceManager.userService().updateDefault(token, obj).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.success }
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Xentity<String>) {
                        // Only success matters; the String data of the reply is ignored.
                        getMvpView()?.setSuccess()
                    }
                })
    }

    fun deleteAddress(token: String, deliveryId: String) {
        ServiceManager.userService().deleteAddress(token, deliveryId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.success }
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Xentity<String>) {
                        // No list is kept here, so the view decides how to update after the
                        // delete.
                        getMvpView()?.deleteSuccess()
                    }
                })
    }
}
