/*
 * Sends the login request and turns the reply into either a user-data callback or a toast. toLogin
 * builds a JSON body and runs the call on the io scheduler, handling its result on the main
 * thread. A successful reply goes to the view's returnUserData. Any failure, whether a rejected
 * login or a transport error, only shows a message and never reaches the view.
 */
package com.lanvolor.wuka.module.Login.presenter

import android.content.Context
import android.widget.Toast

import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.wuka.module.Login.view.LoginView
import com.lanvolor.wuka.module.home.entity.LoginEntity
import com.lanvolor.wuka.utils.MD5Util
import com.charm.aspectmvp.presenter.BaseMvpPresenter
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPresenter: BaseMvpPresenter<LoginView>(){
    fun toLogin(context:Context,account:String?,password:String?){
        // The password is passed through MD5Util.encryptMD5Str before sending, and platform is
        // fixed to MOBILE. If adding a property throws, the trace is printed and the request still
        // goes out with whatever properties were already added.
        var map = JsonObject()
        try {
            map.addProperty("account",account)
            map.addProperty("password",MD5Util.encryptMD5Str(password))
            map.addProperty("platform","MOBILE")
        } catch (e: Exception) {
           e.printStackTrace()
        }
        ServiceManager.workbenchService().toLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<LoginEntity>{
                    override fun onNext(bean: LoginEntity) {
                        if(bean.success== true){
                            Toast.makeText(context,"登陆成功",Toast.LENGTH_SHORT).show()
                            mvpView.returnUserData(bean.data)
                        }else{
                            // Each known code maps to a fixed message, with BAME013 and BAME014
                            // sharing the same text. An unrecognised code shows the server's own
                            // message, and a missing code falls back to the wrong-credentials
                            // text.
                            if(bean.code!=null){
                                if ("BAME012".equals(bean.code)) {
                                    //登录信息过期
                                    Toast.makeText(context,"登录信息过期！",Toast.LENGTH_SHORT).show()
                                } else if ("BAME013".equals(bean.code)) {
                                    //密码错误
                                    Toast.makeText(context,"用户名或密码不正确！",Toast.LENGTH_SHORT).show()
                                } else if ("BAME014".equals(bean.code)) {
                                    //密码错误
                                    Toast.makeText(context,"用户名或密码不正确！",Toast.LENGTH_SHORT).show()
                                }else if ("BAME015".equals(bean.code)) {
                                    //其它错误
                                    Toast.makeText(context,"用户未登录！",Toast.LENGTH_SHORT).show()
                                }else if ("BAMP024".equals(bean.code)) {
                                    //其它错误
                                    Toast.makeText(context,"账号已禁用，不能被使用",Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context,bean.message,Toast.LENGTH_SHORT).show()
                                }
                            }else{
                                Toast.makeText(context,"用户名或密码不正确！",Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // Network and parsing errors land here and show one generic login-failed
                    // toast.
                    override fun onError(e: Throwable) {
                        Toast.makeText(context,"登录失败！",Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                });
    }
}
