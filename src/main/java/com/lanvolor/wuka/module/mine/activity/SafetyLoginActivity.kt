/*
 * Asks the user to re-enter their login password before changing the bound phone or email. init
 * reads the "type" extra, which sets the title and later picks where to go after success. The
 * submit button rejects an empty field; otherwise getVerify sends the password's MD5 hash, the emp
 * id and the token to the verify endpoint. On success the user is told verification passed, is
 * sent to the phone or email change screen, and this screen closes.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.bulk.nethard.ServiceManager
import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.utils.MD5Util
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_safety_login.*

/**
 * 登录安全相关
 */
@Route(path = "/account/safety_login")
class SafetyLoginActivity : AppCompatActivity() {

  // Set in init and read again in onNext to pick the destination, so init must run before any
  // verification.
  var type = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_safety_login)

    init()
  }

  private fun init() {
    type = intent.getStringExtra("type")

    // Any value other than "phone" is handled as email, both here and after verification.
    if (type.equals("phone")) {
      tv_title.text = "手机绑定"
    } else {
      tv_title.text = "邮箱绑定"
    }

    user_accout.text = Utils.getLoginName(this)
    iv_back.setOnClickListener { finish() }
    submit.setOnClickListener {
      // Only an empty field is rejected here, and the password itself is checked by the server.
      if (et_pwd.text.toString().length == 0) {
        Toast.makeText(this, "请输入登陆密码", Toast.LENGTH_SHORT).show()
        return@setOnClickListener
      }
      getVerify(et_pwd.text.toString())
    }
  }

  fun getVerify(pwd: String?) {
    var obj = JsonObject()
    // If building the body throws, the stack trace is printed and the request is still sent with
    // whatever properties were added.
    try {
      obj.addProperty("oldPassword", MD5Util.encryptMD5Str(pwd))
      obj.addProperty("empId", Utils.getEmpId(this))
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // The call runs on the IO scheduler and results come back on the main thread, so the callbacks
    // can show toasts and navigate.
    ServiceManager.workbenchService().verifyUser(Utils.getToken(this), obj)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Xentity<String>> {
          // Every error, whatever its cause, is reported to the user as a network problem.
          override fun onError(e: Throwable) {
            Toast.makeText(this@SafetyLoginActivity, "请查看您的网络", Toast.LENGTH_SHORT).show()
          }

          override fun onSubscribe(d: Disposable) {

          }

          override fun onNext(data: Xentity<String>) {
            if (data.success) {
              Toast.makeText(this@SafetyLoginActivity, "验证成功", Toast.LENGTH_SHORT).show()
              if (type.equals("phone")) {
                ARouter.getInstance().build("/account/change_phone").navigation()
              } else {
                ARouter.getInstance().build("/account/change_email").navigation()
              }
              // Closing after navigation means pressing back from the change screen does not
              // return here.
              finish()
            } else {
              // A server-side rejection, such as a wrong password, shows the server's message and
              // keeps the screen open for another try.
              Toast.makeText(this@SafetyLoginActivity, data.message, Toast.LENGTH_SHORT).show()
            }
          }

          override fun onComplete() {

          }
        })
  }
}
