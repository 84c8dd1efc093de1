/*
 * Security settings screen that shows the stored mobile, email and nickname. Its rows open the
 * password reset screen (login or pay) or the password check before changing the phone or email.
 * The activity is registered on EventBus from onCreate until onDestroy, so a ChangePhoneEvent
 * updates the displayed phone while the screen is open.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.event.ChangePhoneEvent
import kotlinx.android.synthetic.main.activity_safety_setting.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/account/safety")
class SafetySettingActivity : AppCompatActivity() {

  /**
   * No thread mode is given, so EventBus delivers the event on the thread that posts it.
   */
  @Subscribe
  fun onEventMainThread(event: ChangePhoneEvent) {
    tv_phone.text = event.mPhone
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_safety_setting)
    // Must pair with the unregister in onDestroy, or the bus keeps a reference to this activity
    // after it is destroyed.
    EventBus.getDefault().register(this)
    init()
    initListener()
  }

  private fun initListener() {

    iv_back.setOnClickListener {
      finish()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  private fun init() {
    tv_title.text = "安全设置"
    // An empty stored value leaves the layout's default text in place.
    if (Utils.getMobile(this).length > 0) tv_phone.text = Utils.getMobile(this)
    if (Utils.getEmail(this).length > 0) tv_email.text = Utils.getEmail(this)
    if (Utils.getNickName(this).length > 0) tv_userName.text = Utils.getNickName(this)

    // Login and pay share one reset route, and the "type" extra tells it which password to reset.
    login_password.setOnClickListener { ARouter.getInstance().build("/user/reset").withString("type", "login").navigation() }

    pay_password.setOnClickListener { ARouter.getInstance().build("/user/reset").withString("type", "pay").navigation() }

    // Both bind rows open the password check screen, whose "type" extra picks the phone or email
    // change that follows.
    bind_phone.setOnClickListener { ARouter.getInstance().build("/account/safety_login").withString("type", "phone").navigation() }

    bind_email.setOnClickListener { ARouter.getInstance().build("/account/safety_login").withString("type", "email").navigation() }
  }
}
