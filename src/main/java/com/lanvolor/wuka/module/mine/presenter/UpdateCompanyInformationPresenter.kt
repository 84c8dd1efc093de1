/*
 * Saves one field of a member's basic information. The caller chooses the JSON key through
 * keyType, so a single method serves every editable field. The body holds that key plus memberId.
 * Success calls updateSuccess, and a rejected response shows the server message.
 */
package com.lanvolor.wuka.module.mine.presenter

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.view.UpdateCompanyInformationView
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UpdateCompanyInformationPresenter : BaseMvpPresenter<UpdateCompanyInformationView>() {

    // 编辑公司基本信息
    fun modifyMemberBasicInfo(keyType: String, name: String, token: String, memberId: String) {
        var params = JsonObject()
        params.addProperty(keyType, name)
        params.addProperty("memberId", memberId)
        ServiceManager.userService().modifyMemberBasicInfo(token, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Xentity<Boolean>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Xentity<Boolean>) {
                        if (t.success) {
                            mvpView.updateSuccess()
                        } else {
                            // The server message is passed on as received, with no null or empty
                            // check.
                            mvpView.toastMessage(t.message)
                        }
                    }

                    // Network errors show the network toast.
                    override fun onError(e: Throwable) {
                        // Any transport failure shows the same fixed network message, whatever the
                        // exception is.
                        mvpView.toastMessage("请查看您的网络")
                    }
                })
    }
}
