/*
 * Runs a login screen. It checks the phone and password input, passes the credentials to the
 * presenter, and, once a user profile comes back, stores its fields in EasySP preferences,
 * registers and logs in to ChatClient, posts a LoginSuccessEvent and closes. onCreate reads the
 * isHome extra before it wires the listeners. The text watchers keep the login button enabled only
 * while both fields hold non-blank text. When isHome is true, a successful login sets FINISH_CODE
 * and the other exit paths (close icon, back press) set RESULT_OK before finish, so the caller can
 * tell them apart.
 */
package com.lanvolor.wuka.module.Login.activity

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Login.event.LoginSuccessEvent
import com.lanvolor.wuka.module.Login.presenter.LoginPresenter
import com.lanvolor.wuka.module.Login.view.LoginView
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.UserInfoBean
import com.lanvolor.wuka.utils.ConstantUtil
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.white.easysp.EasySP

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

/**
 * Reachable through ARouter at /user/login. The base activity creates the presenter named in
 * CreatePresenter, and this class reaches it as mvpPresenter.
 */
@Route(path = "/user/login")
@CreatePresenter(LoginPresenter::class)
class LoginActivity : AbstractMvpActivitiy<LoginView, LoginPresenter>(), LoginView {
    /**
     * Set once in init from the launching intent, and false when the extra is absent.
     */
    private var isHome = false

    /**
     * Presenter callback after a successful login. Null optional fields are skipped, so stored
     * values for them are left as they were, and nickName is written only when non-empty. logoUrl
     * is stored under the key imgUrl.
     */
    override fun returnUserData(info: UserInfoBean) {
        EasySP.init(this).put("empId",info.empId)
        EasySP.init(this).put("mobile",info.mobile)
        EasySP.init(this).put("loginName",info.loginName)
        if (!info.nickName.isNullOrEmpty()){
            EasySP.init(this).put("nickName",info.nickName)
        }
        if (info.memberName != null) {
            EasySP.init(this).put("memberName",info.memberName)
        }
        if (info.memberId != null) {
            EasySP.init(this).put("memberId",info.memberId)
        }
        if (info.email != null) {
            EasySP.init(this).put("email",info.email)
        }
        if (info.status != null) {
            EasySP.init(this).put("status",info.status)
        }
        if (info.logoUrl != null) {
            EasySP.init(this).put("imgUrl",info.logoUrl)
        }

        // Must run after empId is stored, because createAccount reads it back through
        // Utils.getEmpId.
        createAccount()

        if (isHome){
            setResult(ConstantUtil.FINISH_CODE)
        }
        // Posted whether or not isHome asked for a result, so subscribers hear of every completed
        // login.
        EventBus.getDefault().post(LoginSuccessEvent())
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        init()
        initListener()

    }

    // Registers the chat account, then logs in on success or on error code 203
    private fun createAccount() {
        // The stored employee id is used as the chat username.
        var empId = Utils.getEmpId(this)
        ChatClient.getInstance().register(empId, "CHAT_PASSWORD_PLACEHOLDER",
            object : Callback {
            override fun onProgress(progress: Int, status: String?) {

            }

            override fun onError(code: Int, error: String?) {
                // Only code 203 leads on to a login. Any other registration error ends the chain
                // with no chat login.
                if (code == 203){
                    Thread(Runnable {
                        loginHuanXin(empId,"CHAT_PASSWORD_PLACEHOLDER")
                    }).start()
                }
            }

            override fun onSuccess() {
                // The login call is started on a new thread instead of running inside the register
                // callback.
                Thread(Runnable {
                    loginHuanXin(empId,"CHAT_PASSWORD_PLACEHOLDER")
                }).start()
            }


        })
    }

    var chatLoginTries = 0
    // Logs in to the chat service, trying at most three times
    fun loginHuanXin(username: String, password: String) {

        ChatClient.getInstance().login(username, password, object : Callback {
            // Each failure but the third starts a new thread that calls loginHuanXin again with
            // the same credentials.
            override fun onError(code: Int, error: String) {
                if (++chatLoginTries < 3) {
                    Thread(Runnable {
                        loginHuanXin(username, password)

                    }).start()
                }
            }

            override fun onProgress(progress: Int, status: String) {

            }

            override fun onSuccess() {

            }
        })

    }

    fun init() {
        isHome = intent.getBooleanExtra("isHome",false)
    }

    /**
     * Tracks whether the password is shown as plain text. It starts false, matching the masked
     * field.
     */
    var isSee = false
    fun initListener() {
        user_del.setOnClickListener {
            // Setting empty text fires the watcher, which disables the login button.
            et_phone.setText(Editable.Factory.getInstance().newEditable(""))
            user_del.visibility = View.GONE
        }
        pwd_del.setOnClickListener {
            et_pwd.setText(Editable.Factory.getInstance().newEditable(""))
            pwd_del.visibility = View.GONE
        }
        tv_right.setOnClickListener {
            ARouter.getInstance().build("/user/register").navigation()
        }
        iv_close.setOnClickListener {
            if (isHome){
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        tv_forget_pwd.setOnClickListener {
            ARouter.getInstance().build("/user/forget").navigation()
        }
        iv_see_pwd.setOnClickListener {
            togglePasswordVisible(et_pwd)
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            // The watcher only shows the clear icon and never hides it. Only the icon's own click
            // handler hides it.
            override fun afterTextChanged(s: Editable) {
                updateButtonShape()
                if (s.length > 0) {
                    user_del.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        et_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateButtonShape()
                if (s.length > 0) {
                    pwd_del.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        // Checks run in order: empty phone, spaces in the phone (Utils.isSpacing), then empty
        // password. The first failure shows a toast and returns without calling the presenter.
        tv_login.setOnClickListener {
            var phone_len = et_phone.text.toString().length
            if (phone_len == 0) {
                Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (Utils.isSpacing(et_phone.text.toString())) {
                Toast.makeText(this, "登录用户名不能包含空格！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            var pwd_len = et_pwd.text.toString().length
            if (pwd_len == 0) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            mvpPresenter.toLogin(this,et_phone.text.toString(),et_pwd.text.toString())
        }

    }


    /**
     * Both fields are trimmed before the check, so whitespace alone counts as empty. For example,
     * phone "138" with password "  " leaves the button disabled.
     */
    fun updateButtonShape() {
        var number = et_phone.text.toString()
        number = number.trim()

        var password = et_pwd.text.toString()
        password = password.trim()
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(password)) {
            tv_login.setBackgroundResource(R.drawable.selector_login_bg)
            tv_login.setEnabled(true)
        } else {
            tv_login.setBackgroundResource(R.drawable.normal_button_bg_disable)
            tv_login.setEnabled(false)
        }

    }


    /**
     * Toggles the field: when isSee is true it returns to TYPE_TEXT_VARIATION_PASSWORD with the
     * hidden-eye icon, otherwise it becomes plain text. isSee then flips to match.
     */
    fun togglePasswordVisible(edit: EditText) {
        if (isSee) {
            iv_see_pwd.setImageResource(R.mipmap.icon_login_no_seepwd)
            edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            iv_see_pwd.setImageResource(R.mipmap.icon_login_seepwd)
            edit.inputType = InputType.TYPE_CLASS_TEXT
        }
        isSee = !isSee
    }

    /**
     * Behaves the same as the close icon: it sets RESULT_OK only for isHome, then finishes.
     */
    override fun onBackPressedSupport() {
        if (isHome){
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
}
