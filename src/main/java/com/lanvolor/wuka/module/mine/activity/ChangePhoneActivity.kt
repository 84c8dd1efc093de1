/*
 * Lets the user replace their bound phone number in two steps. onGetAuthCode checks the typed
 * number, calls getVCode to request a verification code and starts a 60-second countdown on the
 * code button driven by mHandler. toBindPhone then sends the number, employee id, typed code and
 * the key saved by getVCode to bindPhone. mCodekey is the state shared between the two steps. On a
 * successful bind, a ChangePhoneEvent carrying the new number is posted on the default EventBus
 * and the screen closes; other outcomes only show toasts.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.lanvolor.wuka.module.mine.event.ChangePhoneEvent
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Registered with ARouter under this path, so other modules open it by path rather than by class.
 */
@Route(path = "/account/change_phone")
class ChangePhoneActivity : AppCompatActivity() {


    /**
     * Set from the most recent successful code response; toBindPhone sends it as validateKey so
     * the typed code can be matched to that request.
     */
    var mCodekey:String? = null  //验证码key
    /**
     * Seconds left before the code button is enabled again; reset to 60 on every send and lowered
     * by one on each handler tick.
     */
    var COUNTDOWN = 60;
    /**
     * what-value that tags countdown ticks, so handleMessage acts only on its own messages.
     */
    val COUNTDOWN_KEY = 100;
    var flag = true;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_phone)

        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setText("更换手机号")

        init()
    }
    /**
     * Called once from onCreate after setContentView, so the findViewById lookups find the views.
     */
    private fun init(){
        val btn_code = findViewById<Button>(R.id.btn_code)
        btn_code.setOnClickListener(View.OnClickListener {
            this@ChangePhoneActivity.onGetAuthCode()
        })

        val submit = findViewById<TextView>(R.id.submit)
        submit.setOnClickListener(View.OnClickListener {
            this@ChangePhoneActivity.toBindPhone()
        })

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener(View.OnClickListener {
            finish()
        })

    }

    /**
     * The empty check runs before Utils.isMobile, so an empty field gets the enter-number toast
     * rather than the invalid-number one.
     */
    fun onGetAuthCode(){
        val et_phone = findViewById<EditText>(R.id.et_phone)
        val mobile = et_phone.text.trim().toString()
        if (TextUtils.isEmpty(mobile)){
            Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        if (!Utils.isMobile(mobile)){
            Toast.makeText(this,"请输入合法手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        // The request is asynchronous, so the countdown starts and the button is disabled without
        // waiting for the reply.
        getVCode()
        COUNTDOWN = 60
        findViewById<Button>(R.id.btn_code).setText(COUNTDOWN.toString()+"s后重新获取")
        findViewById<Button>(R.id.btn_code).setBackgroundResource(R.drawable.shape_varification_send)
        // The first tick arrives after one second; the button is disabled below so no second
        // request can start during the countdown.
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_KEY,1000)
        findViewById<Button>(R.id.btn_code).setEnabled(false)
    }
    /**
     * Sends a JSON body with phoneNo set to the trimmed number, runs the call on the io scheduler
     * and handles the reply on the main thread, keeping only the key.
     */
    fun getVCode(){
        val json = JsonObject();
        try{
            val et_phone = findViewById<EditText>(R.id.et_phone)
            json.addProperty("phoneNo", et_phone.text.trim().toString())
        }catch (e: Exception){
            e.printStackTrace()
        }
        ServiceManager.workbenchService()
                .getVcode(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data!! }
                .subscribe(object : Observer<VCodeBean> {
                    override fun onNext(data: VCodeBean) {
                        mCodekey = data.key
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ChangePhoneActivity,"获取验证码失败",Toast.LENGTH_SHORT).show()
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }


    /**
     * Example: starting from 60, the first tick shows 59. The sixtieth tick brings COUNTDOWN to 0,
     * which resets the text and background and enables the button instead of scheduling another
     * tick.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_KEY) {
                COUNTDOWN--
                if (COUNTDOWN <= 0) {
                    findViewById<Button>(R.id.btn_code).setText("重新获取");
                    findViewById<Button>(R.id.btn_code).setBackgroundResource(R.drawable.shape_varification_bg);
                    findViewById<Button>(R.id.btn_code).setEnabled(true)
                }  else {
                    findViewById<Button>(R.id.btn_code).setText(COUNTDOWN.toString()+"s后重新获取");
                    sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
                }
            }
        }
    }
    /**
     * Checks the number in the same order as onGetAuthCode, then requires a non-empty code before
     * sending the bind request with the token from Utils.getToken.
     */
    fun toBindPhone(){
        val et_phone = findViewById<EditText>(R.id.et_phone)
        val mobile = et_phone.text.trim().toString()
        val et_code = findViewById<EditText>(R.id.et_code)
        val code = et_code.text.trim().toString()
        if (TextUtils.isEmpty(mobile)){
            Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        if (!Utils.isMobile(mobile)){
            Toast.makeText(this,"请输入合法手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(code)){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show()
            return
        }
        val json = JsonObject()
        try {
            json.addProperty("account", mobile);
            json.addProperty("empId", Utils.getEmpId(this));
            json.addProperty("validateCode", code);
            json.addProperty("validateKey", mCodekey);
        }catch (e: Exception){
            e.printStackTrace()
        }
        ServiceManager.workbenchService()
                .bindPhone(Utils.getToken(this),json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(data: Xentity<String>) {
                        // When success is false, the server's own message is shown; the generic
                        // failure toast appears only from onError.
                        if (data.success){
                            Toast.makeText(this@ChangePhoneActivity,"手机绑定成功",Toast.LENGTH_SHORT).show()
                            // Posted before finish, so listeners receive the new number as this
                            // screen closes.
                            EventBus.getDefault().post(ChangePhoneEvent(mobile))
                            this@ChangePhoneActivity.finish()
                        }else{
                            Toast.makeText(this@ChangePhoneActivity,data.message,Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ChangePhoneActivity,"手机绑定失败",Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
