/*
 * Talks to the user service for the address form: each call runs its request on the IO scheduler,
 * delivers on the main thread, and reports to the view only if one is attached, since getMvpView()
 * is called with a safe call.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.lanvolor.wuka.module.mine.view.AddAddressView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 添加/编辑收货地址：deliveryId 为空是新增，否则为修改
 */
class AddAddressPresenter : BaseMvpPresenter<AddAddressView>() {

    fun editAddress(token: String, deliveryId: String) {
        // Fetches one address for editing; an unsuccessful reply is filtered out and reaches no
        // view method, and null data on success throws in map and ends in the empty onError.
        ServiceManager.userService().editAddress(token, deliveryId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.success }
                .map { it.data!! }
                .subscribe(object : Observer<AddressEntity> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: AddressEntity) {
                        getMvpView()?.editView(t)
                    }
                })
    }

    fun saveAddress(token: String, param: JsonObject) {
        ServiceManager.userService().addAddress(token, param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<Boolean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // Transport errors reach no view method.
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Xentity<Boolean>) {
                        // Unlike editAddress, a failed save is reported, with the server's
                        // message.
                        if (t.success) {
                            getMvpView()?.addSuccess()
                        } else {
                            getMvpView()?.errorMessage(t.message)
                        }
                    }
                })
    }
}
