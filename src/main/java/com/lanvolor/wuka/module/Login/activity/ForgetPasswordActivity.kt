/*
 * Runs a two-step password reset on one screen. First the user enters a phone number, requests an
 * SMS code (starting a 60-second resend countdown driven by handler messages) and submits the
 * code, which is verified together with the key the server returned with it. A successful
 * verification stores the returned empId, clears flag and swaps the visible layout, so the same
 * send button now submits a new password instead. The new password is checked locally, hashed with
 * MD5 and posted with empId; on success the screen closes.
 */
package com.lanvolor.wuka.module.Login.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.lanvolor.wuka.utils.MD5Util
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_forget_password.*

@Route(path = "/user/forget")
class ForgetPasswordActivity : AppCompatActivity(){

    var mobile:String?=null//手机号码
    var vCode:String?=null//验证码

    //验证码有限时间 60s
    var COUNTDOWN = 60
    //倒计时数字key
    val COUNTDOWN_KEY = 100
    // Key returned alongside the SMS code and sent as validateKey when verifying; stays null if no
    // code request has succeeded.
    var mCodekey: String? = null
    // True during the verification step; once verification succeeds it is set false and tv_send
    // calls onCommit instead of sumit.
    var flag = true
    var empId: String? = null

    // Each COUNTDOWN_KEY message lowers COUNTDOWN by one and reposts itself a second later.
    // Starting from 60, the first message shows "59s后重新获取", and the 60th message brings it to 0
    // and restores the button, so the resend lock lasts about 60 seconds.
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_KEY) {
                COUNTDOWN--
                if (COUNTDOWN <= 0) {
                    btn_code.text = "重新获取"
                    btn_code.setBackgroundResource(R.drawable.shape_varification_bg)
                    btn_code.isEnabled = true
                } else {
                    btn_code.text = "${COUNTDOWN}s后重新获取"
                    this.sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        init()
    }


    private fun init() {
        // One button serves both steps; flag decides which handler runs.
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            if (flag) {
                sumit()
            } else {
                onCommit()
            }
        }
        findViewById<Button>(R.id.btn_code).setOnClickListener {
            onGetAuthCode()
        }
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    fun sumit(){
        // Only emptiness is checked here; the phone format is validated only when requesting a
        // code.
        if(TextUtils.isEmpty(et_phone.text.toString())){
            Toast.makeText(this,"手机号码不能为空",Toast.LENGTH_SHORT).show()
            return
        }else if(TextUtils.isEmpty(et_code.text.toString())){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
        }else{
            next()
        }
    }


    fun onGetAuthCode() {
        mobile = et_phone.getText().toString()
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        if (!Utils.isMobile(mobile)) {
            Toast.makeText(this, "请输入合法手机号码", Toast.LENGTH_SHORT).show()
            return
        }

        // The countdown starts right after the request is fired, without waiting for its result,
        // so a failed request still locks the button for the full countdown.
        requestVCode()

        COUNTDOWN = 60
        btn_code.text = "${COUNTDOWN}s后重新获取"
        btn_code.setBackgroundResource(R.drawable.shape_varification_send)
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
        // Disabling the button keeps a second tap from starting a parallel chain of countdown
        // messages.
        btn_code.isEnabled = false
    }

    fun requestVCode() {
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("phoneNo", mobile)
            jsonObject.addProperty("isPersonal", "0")
        } catch (e: Exception) {
            e.printStackTrace()
        }


        ServiceManager
                .workbenchService()
                .getForgetAuthCode(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data!! }
                .subscribe(object:Observer<VCodeBean> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: VCodeBean) {
                        vCode = data.code
                        mCodekey = data.key
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ForgetPasswordActivity,"获取验证码失败！",Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {

                    }
                })
    }


    fun next(){
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("account", et_phone.text.toString())
            jsonObject.addProperty("validateCode", et_code.text.toString())
            // Sent as a JSON null when mCodekey is still null, because Gson stores null string
            // values as JsonNull.
            jsonObject.addProperty("validateKey", mCodekey)
        }catch (e:Exception){
            e.printStackTrace()
        }
        ServiceManager
                .workbenchService()
                .getAuthCode(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:Observer<Xentity<String>>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(data: Xentity<String>) {
                        // Only a success flag moves on; otherwise the server message is shown and
                        // the screen stays on the verification step.
                        if(data.success){
                            empId = data.data
                            Toast.makeText(this@ForgetPasswordActivity,"验证成功！！！",Toast.LENGTH_SHORT).show()
                            flag = false
                            ll_phone_send.visibility =View.GONE
                            ll_set_password.visibility = View.VISIBLE
                            tv_send.text ="提交"
                        }else{
                            Toast.makeText(this@ForgetPasswordActivity,data.message,Toast.LENGTH_SHORT).show()
                        }

                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ForgetPasswordActivity,"验证失败！",Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                    }
                })
    }


    private fun onCommit() {
        // Checks run in order: non-empty, the Utils.isPassword rule, non-empty confirmation, then
        // equality; the first failure shows its toast and stops.
        val newPass = et_new.text.toString()
        if (TextUtils.isEmpty(newPass)) {
            Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        if (!Utils.isPassword(newPass)) {
            Toast.makeText(this, "密码请输入8~16位字符，字母、数字、符号须包含至少两种！", Toast.LENGTH_SHORT).show()
            return
        }
        val confirmPass = et_confirm.text.toString()
        if (TextUtils.isEmpty(confirmPass)) {
            Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        if (!TextUtils.equals(newPass, confirmPass)) {
            Toast.makeText(this, "输入的两次密码不一致！", Toast.LENGTH_SHORT).show()
            return

        }
        val jsonElement = JsonObject()
        try {
            jsonElement.addProperty("empId", empId)
            // Only the MD5 digest of the new password is sent; the confirmation stays local.
            jsonElement.addProperty("newPassword", MD5Util.encryptMD5Str(newPass))

        } catch (e: Exception) {
            e.printStackTrace()
        }

        ServiceManager
                .workbenchService()
                .updatePassword(Utils.getToken(this),jsonElement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :Observer<Xentity<String>>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ForgetPasswordActivity,"修改失败！",Toast.LENGTH_SHORT).show()
                    }

                    override fun onNext(data: Xentity<String>) {
                        if(data.success){
                            Toast.makeText(this@ForgetPasswordActivity,"修改成功！！！",Toast.LENGTH_SHORT).show()
                            // Closing only on success leaves the form filled in for another try
                            // after a failure.
                            finish()
                        }else{
                            Toast.makeText(this@ForgetPasswordActivity,data.message,Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown message so the handler stops updating btn_code after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

}
