/*
 * Handles the three registration requests: fetching a verification code for a phone number,
 * fetching the agreement, and submitting the registration. Each call runs on the io scheduler and
 * delivers on the main thread. Results reach the RegisterView only when mvpView is non-null, and
 * failures surface as toasts. toRegister expects the caller to supply the agreementId and
 * validateKey along with the code the user typed.
 */
package com.lanvolor.wuka.module.Login.presenter

import android.content.Context
import android.widget.Toast

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.wuka.module.Login.view.RegisterView
import com.lanvolor.wuka.module.home.entity.AgreementBean
import com.lanvolor.wuka.module.home.entity.LoginEntity
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.lanvolor.wuka.utils.MD5Util
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RegisterPresenter : BaseMvpPresenter<RegisterView>() {

    /**
     * mobile may be null, in which case Gson's addProperty stores a JSON null under phoneNo.
     */
    fun getVCode(context: Context, mobile: String?) {

        val map = JsonObject()
        try {
            map.addProperty("phoneNo", mobile)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The reply's data is forced non-null. A reply without data throws inside map, so onError
        // runs and the user sees the code-failure toast instead of returnVCode being called.
        ServiceManager.workbenchService().getVcode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { basePojo -> basePojo.data!! }
                .subscribe(object : Observer<VCodeBean> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: VCodeBean) {

                        if (mvpView != null) {
                            mvpView.returnVCode(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(context, "获取验证码失败！", Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }
                })
    }

    fun getAgreement(context: Context) {

        // The agreement request sends an empty JSON object.
        val map = JsonObject()

        // Same forced unwrap as getVCode: a reply without data ends in the agreement-failure
        // toast.
        ServiceManager.workbenchService().getAgreement(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { basePojo -> basePojo.data!! }
                .subscribe(object : Observer<AgreementBean> {

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: AgreementBean) {

                        if (mvpView != null) {
                            mvpView.returnAgreement(data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(context, "获取协议失败！", Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Builds the registration body. accountType is fixed to NICK and regSource to MOBILE. The
     * password goes through MD5Util.encryptMD5Str under loginPwd, companyName is sent as
     * memberName and userName as conName. Null vCode, agreementId or mkey values are stored as
     * JSON nulls.
     */
    fun toRegister(context: Context, account: String, companyName: String, userName: String, phone: String, vCode: String?, pwd: String, agreementId: String?, mkey: String?) {
        val map = JsonObject()
        try {
            map.addProperty("account", account)
            map.addProperty("accountType", "NICK")
            map.addProperty("agreementId", agreementId)
            map.addProperty("conMobile", phone)
            map.addProperty("conName", userName)
            map.addProperty("loginPwd", MD5Util.encryptMD5Str(pwd))
            map.addProperty("memberName", companyName)
            map.addProperty("regSource", "MOBILE")
            map.addProperty("validateKey", mkey)
            map.addProperty("identifyingCode", vCode)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        ServiceManager.workbenchService().toRegister(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<LoginEntity> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Unlike the other two calls, this reply is not unwrapped. success chooses
                    // between returnData with the user data and a toast of the server message. If
                    // mvpView is null, neither runs.
                    override fun onNext(data: LoginEntity) {

                        if (mvpView != null) {
                            if (data.success) {
                                Toast.makeText(context, "注册成功！！！", Toast.LENGTH_SHORT).show()
                                mvpView.returnData(data.data)
                            } else {
                                Toast.makeText(context, data.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // The failure toast is shown only while a view is attached.
                    override fun onError(e: Throwable) {
                        if (mvpView != null) {
                            Toast.makeText(context, "注册失败！！！", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }
}
