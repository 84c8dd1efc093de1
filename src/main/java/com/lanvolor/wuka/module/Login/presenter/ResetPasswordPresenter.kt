/*
 * Sends a password-change request and reports the outcome to the attached ResetPasswordView.
 * toResetPwd hashes both passwords with MD5Util and puts them with empId into a JSON body. It then
 * posts that body with the token through the workbench service. The request runs on the IO
 * scheduler and its callbacks on the main thread, so the toasts and view calls happen on the UI
 * thread.
 */
package com.lanvolor.wuka.module.Login.presenter

import android.content.Context
import android.widget.Toast
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.Login.view.ResetPasswordView
import com.lanvolor.wuka.utils.MD5Util
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ResetPasswordPresenter : BaseMvpPresenter<ResetPasswordView>() {

    fun toResetPwd(context: Context, token: String, empId: String, newPassword: String, oldPassword: String) {
        val jsonObject = JsonObject()
        // If hashing throws, the error is only printed and the request is still sent with whatever
        // properties were already added.
        try {
            jsonObject.addProperty("empId", empId)
            jsonObject.addProperty("newPassword", MD5Util.encryptMD5Str(newPassword)) // 新密码，MD5加密
            jsonObject.addProperty("oldPassword", MD5Util.encryptMD5Str(oldPassword)) // 旧密码，MD5加密
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ServiceManager.workbenchService().changeLoginPwd(token, jsonObject)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<Boolean>> {
                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(data: Xentity<Boolean>) {
                        // A server-side refusal does not go to onError: success false shows the
                        // server's message instead.
                        if (mvpView != null)
                            if (data.success) {
                                mvpView.returnData()
                            } else {
                                Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
                            }
                    }
                    override fun onError(e: Throwable) {
                        Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show()
                    }
                })
    }

}
