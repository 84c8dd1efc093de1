/*
 * Lets a signed-in user change their password. The click handler on tv_change checks the three
 * fields in order, and only when all of them pass does it hand the token, the employee id, the new
 * password and the old password to ResetPasswordPresenter.toResetPwd. Success comes back through
 * the view callback returnData. That callback wipes the stored token, broadcasts a LogoutEvent,
 * opens the login route and closes this screen, so the user has to sign in again with the new
 * password.
 */
package com.lanvolor.wuka.module.Login.activity

import android.os.Bundle
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Login.presenter.ResetPasswordPresenter
import com.lanvolor.wuka.module.Login.view.ResetPasswordView
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.lanvolor.wuka.module.mine.event.LogoutEvent
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy

import kotlinx.android.synthetic.main.activity_change_password.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/user/reset")
@CreatePresenter(ResetPasswordPresenter::class)
class ResetPasswordActivity : AbstractMvpActivitiy<ResetPasswordView,ResetPasswordPresenter>(),ResetPasswordView {
    /**
     * Runs after the reset succeeds. The token is cleared before LogoutEvent is posted and before
     * the login route opens, so anything reacting to the event runs after the token is gone.
     * finish() then removes this screen from the back stack.
     */
    override fun returnData() {
        Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show()
        Utils.cleanToken(this)
        EventBus.getDefault().post(LogoutEvent());
        ARouter.getInstance().build("/user/login").navigation()
        finish()
    }

    override fun returnPayData(data: VCodeBean) {
        TODO("not implemented")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        init()
        initListener()
    }

    fun initListener() {
        back.setOnClickListener {
            finish()
        }
        // Each check stops at its first failure with a toast. The order is: old password
        // non-empty, then new password non-empty and accepted by Utils.isPassword, then
        // confirmation non-empty and accepted, then new equal to confirmation. For example, new
        // "abc12345" with confirm "abc12346" passes both format checks but stops at the mismatch
        // toast.
        tv_change.setOnClickListener {
            if (et_password.text.toString().length == 0) {
                Toast.makeText(this, "原密码不能为空！！！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (et_new.text.toString().length == 0) {
                Toast.makeText(this, "新密码不能为空！！！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!Utils.isPassword(et_new.text.toString())) {
                Toast.makeText(this, "登录密码请输入8~16位字符，字母、数字、符号须包含至少两种！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (et_confirm.text.toString().length == 0) {
                Toast.makeText(this, "确认密码不能为空！！！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (!Utils.isPassword(et_confirm.text.toString())) {
                Toast.makeText(this, "登录密码请输入8~16位字符，字母、数字、符号须包含至少两种！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (et_new.text.toString() != et_confirm.text.toString()) {
                Toast.makeText(this, "输入新密码不一致！！！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Arguments go as token, employee id, new password, then old password. The old
            // password is only checked for emptiness, not for format.
            mvpPresenter.toResetPwd(this, Utils.getToken(this), Utils.getEmpId(this), et_new.text.toString(), et_password.text.toString())
        }
    }

    fun init() {

    }
}
