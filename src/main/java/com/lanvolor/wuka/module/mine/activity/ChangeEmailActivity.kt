/*
 * Binds an e-mail address to the account with two requests. The first asks the server to send a
 * code to the entered address and keeps the returned key. On submit, the second sends the address,
 * the employee id, the typed code and that key. Requesting a code starts a 60-second countdown
 * driven by mHandler, which re-posts a message every second and re-enables the button at zero.
 * Both requests subscribe on the io scheduler and deliver on the main thread, where the toasts and
 * finish run. The fields email and mCodekey carry state between the two requests.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@Route(path = "/account/change_email")
class ChangeEmailActivity : AppCompatActivity() {
    var vCode: String? = null
    /**
     * Key returned by the code request and submitted as validateKey; null until getEmailCode
     * receives a response.
     */
    var mCodekey: String? = null
    /**
     * Seconds left before another code may be requested; reset to 60 on each request and
     * decremented once per handler tick.
     */
    var COUNTDOWN: Int = 60//发送验证码倒计时60秒
    /**
     * Message `what` used for countdown ticks.
     */
    val COUNTDOWN_KEY = 100
    var flag = true
    /**
     * Last address read from the input; getEmailCode takes it from here, not as a parameter.
     */
    var email = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_email)
        (findViewById(R.id.tv_title) as TextView).text = "绑定邮箱"
        init()
    }
    private fun init() {
        (findViewById(R.id.btn_code) as Button).setOnClickListener {
            onGetAuthCode()
        }
        (findViewById(R.id.submit) as TextView).setOnClickListener {
            toBindEmail()
        }
    }
    fun onGetAuthCode() {
        // Assigned before getEmailCode runs, because that method reads this field.
        email = (findViewById(R.id.et_phone) as EditText).text.toString()
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show()
            return
        }
        if (!Utils.isEmail(email)) {
            Toast.makeText(this, "请输入合法邮箱", Toast.LENGTH_SHORT).show()
            return
        }
        // The countdown starts whatever the request's outcome; on failure only a toast appears and
        // the button stays disabled until the countdown ends.
        getEmailCode()
        COUNTDOWN = 60
        (findViewById(R.id.btn_code) as Button).text = "${COUNTDOWN}s" + "后重新获取"
        (findViewById(R.id.btn_code) as Button).setBackgroundResource(R.drawable.shape_varification_send)
        // First tick after one second. Starting from 60, the button shows 59s after one tick and
        // re-enables after 60 ticks.
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
        (findViewById(R.id.btn_code) as Button).isEnabled = false
    }
    /**
     * 请求邮箱验证码，保存返回的验证码和key
     */
    fun getEmailCode() {
        ServiceManager.workbenchService()
                .getEmailCode(Utils.getToken(this), email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data!! }
                .subscribe(object : Observer<VCodeBean> {
                    override fun onComplete() {
                    }
                    override fun onSubscribe(d: Disposable) {
                    }
                    override fun onNext(data: VCodeBean) {
                        vCode = data.code
                        mCodekey = data.key
                    }
                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ChangeEmailActivity, "获取验证码失败", Toast.LENGTH_SHORT).show()
                    }
                })
    }
    fun toBindEmail() {
        email = (findViewById(R.id.et_phone) as EditText).text.toString()
        // Trimmed, so a code made only of whitespace counts as empty.
        val code = (findViewById(R.id.et_code) as EditText).text.trim().toString()
        // The server checks the code against this e-mail, so a changed or empty field is refused there.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        val json = JsonObject()
        try {
            json.addProperty("account", email)
            json.addProperty("empId", Utils.getEmpId(this))
            json.addProperty("validateCode", code)
            // mCodekey is null here if the code request has not answered yet.
            json.addProperty("validateKey", mCodekey)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ServiceManager.workbenchService()
                .bindEmail(Utils.getToken(this), json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Xentity<String>> {
                    override fun onComplete() {

                    }
                    override fun onSubscribe(d: Disposable) {

                    }
                    override fun onNext(data : Xentity<String>) {
                        // The server's success flag decides the outcome; otherwise the server's
                        // own message is shown.
                        if (data.success) {
                            Toast.makeText(this@ChangeEmailActivity,"手机绑定成功",Toast.LENGTH_SHORT).show()
                            // The screen closes only on success, so after a failure the user can
                            // retry.
                            finish()
                        } else {
                            Toast.makeText(this@ChangeEmailActivity,data.message,Toast.LENGTH_SHORT).show()
                        }
                    }
                    override fun onError(e: Throwable) {
                        Toast.makeText(this@ChangeEmailActivity,"手机绑定失败",Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * Created without a Looper argument while the activity is constructed, so it runs on the main
     * thread and handleMessage can change views.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_KEY) {
                // Decrement first, then decide. For example, 60 becomes 59 and shows "59s". When 1
                // becomes 0, the button is restored and no further message is posted.
                COUNTDOWN--
                if (COUNTDOWN <= 0) {
                    (findViewById(R.id.btn_code) as Button).text = "重新获取"
                    (findViewById(R.id.btn_code) as Button).setBackgroundResource(R.drawable.shape_varification_bg)
                    (findViewById(R.id.btn_code) as Button).isEnabled = true
                } else {
                    (findViewById(R.id.btn_code) as Button).text = "${COUNTDOWN}s" + "后重新获取"
                    // Re-posting happens only in this branch, so the chain stops at zero.
                    this.sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
                }
            }
        }

    }
}
