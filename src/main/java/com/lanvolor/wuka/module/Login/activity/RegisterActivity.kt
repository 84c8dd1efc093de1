/*
 * Drives a registration form. Text watchers enable the register button once all six fields are
 * filled, and enable the code button only for an 11-character phone number. The code button starts
 * a one-second Handler countdown that blocks resending. The register click validates the fields
 * locally and then calls the presenter with the agreement id and code key that earlier presenter
 * callbacks stored. On success, returnData saves the returned profile to EasySP, starts
 * chat-client registration and login on background callbacks, and then moves to the preference
 * screen and closes.
 */
package com.lanvolor.wuka.module.Login.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Login.presenter.RegisterPresenter
import com.lanvolor.wuka.module.Login.view.RegisterView
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.home.entity.AgreementBean
import com.lanvolor.wuka.module.home.entity.UserInfoBean
import com.lanvolor.wuka.module.home.entity.VCodeBean
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy
import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.callback.Callback
import com.white.easysp.EasySP
import kotlinx.android.synthetic.main.activity_regisger.*

@Route(path = "/user/register")
@CreatePresenter(RegisterPresenter::class)
class RegisterActivity :  AbstractMvpActivitiy<RegisterView,RegisterPresenter>(),RegisterView{

    /**
     * 注册成功回调
     */
    override fun returnData(info: UserInfoBean) {
        // Presenter callback for a successful registration. The three id, mobile and login-name
        // fields are written without checks. Every other field is written only when present, so a
        // missing value leaves any earlier stored value for that key in place.
        EasySP.init(this).put("empId", info.empId)
        EasySP.init(this).put("mobile", info.mobile)
        EasySP.init(this).put("loginName", info.loginName)
        // nickName is skipped when it is empty as well as when it is null, unlike the fields
        // below, which are checked only for null.
        if (!info.nickName.isNullOrEmpty()) {
            EasySP.init(this).put("nickName", info.nickName)
        }
        if (info.memberName != null) {
            EasySP.init(this).put("memberName", info.memberName)
        }
        if (info.memberId != null) {
            EasySP.init(this).put("memberId", info.memberId)
        }
        if (info.email != null) {
            EasySP.init(this).put("email", info.email)
        }
        if (info.status != null) {
            EasySP.init(this).put("status", info.status)
        }
        if (info.logoUrl != null) {
            EasySP.init(this).put("imgUrl", info.logoUrl)
        }

        // Chat registration is only started here and finishes asynchronously, so the navigation
        // and finish() below run without waiting for its callbacks.
        createAccount()
        // The isRegister flag tells the preference screen that it was opened straight after
        // sign-up.
        ARouter.getInstance().build("/setting/preference")
                .withBoolean("isRegister",true)
                .navigation()
        finish()

    }

    /**
     * 环信注册
     */
    private fun createAccount() {
        // The chat account name comes from Utils.getEmpId, and the same fixed password is later
        // passed to loginHuanXin.
        val userName = Utils.getEmpId(this@RegisterActivity)
        val userPwd = "111111"
        // Both a successful registration and error 203 lead to a login on a new thread. Any other
        // error ends the chain without a login attempt.
        ChatClient.getInstance().register(userName, userPwd, object : Callback {
            override fun onSuccess() {
                Thread(Runnable {
                    loginHuanXin(userName, userPwd)
                }).start()
            }

            override fun onProgress(progress: Int, status: String?) {
            }

            override fun onError(errorCode: Int, error: String?) {
                // 203: the account already exists, so log in with it
                if (errorCode == 203) {
                    Thread(Runnable {
                        loginHuanXin(userName, userPwd)
                    }).start()
                }
            }
        })
    }

    // Failed chat logins counted across all retries. The shown code never resets it, so the limit
    // covers the whole life of this activity.
    var chatLoginTries = 0
    /**
     * 环信登录
     */
    fun loginHuanXin(username: String, password: String) {
        // Retries itself on error. The first attempt is not counted, and errors one and two each
        // start a new thread, so the third error stops the chain after three attempts in all.
        ChatClient.getInstance().login(username, password, object : Callback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, error: String) {
                if (++chatLoginTries < 3) {
                    Thread(Runnable {
                        loginHuanXin(username, password)
                    }).start()
                }
            }
            override fun onProgress(progress: Int, status: String) {
            }
        })

    }

    // Key from the verification-code response. It is sent to toRegister along with the typed code
    // and stays null until getVCode has answered.
    var mCodekey:String?=null
    var vCode:String?=null
    override fun returnVCode(data: VCodeBean) {
        // Each new code request replaces the key, so registration uses the key from the latest
        // response.
        mCodekey = data.key
    }

    // Both agreement values stay null until returnAgreement supplies a non-empty value.
    var mAgreementUrl:String?=null
    var agreementId:String?=null

    override fun returnAgreement(data: AgreementBean) {


        // Empty values are ignored, so an empty response never clears an id or URL that was
        // already stored.
        if(!TextUtils.isEmpty(data.agreementId)) {
            agreementId = data.agreementId
        }
        if(!TextUtils.isEmpty(data.fileUrl)) {
            mAgreementUrl = data.fileUrl
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regisger)
        // The agreement is requested before the listeners are attached, so agreementId can arrive
        // before the user taps register.
        init()
        initListener()
    }

    fun init(){
        mvpPresenter.getAgreement(this)

    }

    fun initListener(){
        tv_phone.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Utils.callPhone(this@RegisterActivity,"000-00000000")
            }
        })

        // The checkbox switches the password field between plain and masked text and swaps the eye
        // icon to match.
        check_see.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    check_see.setBackgroundResource(R.mipmap.icon_login_seepwd)
                }else{
                    et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                    check_see.setBackgroundResource(R.mipmap.icon_login_no_seepwd)
                }

            }
        })

        et_phone.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Only the phone field also refreshes the code button, because only the phone
                // number decides whether a code can be requested.
                updateVCode()
                updateButtonShape()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_account.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonShape()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_company_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonShape()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_user_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonShape()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })


        et_code.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                updateButtonShape()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        et_pwd.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

                updateButtonShape()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        tv_register.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The empty-field checks run in the order the form lists its fields, and the first
                // empty one shows a toast and stops. These checks use untrimmed text, unlike
                // updateButtonShape.
                var account_len = et_account.text.toString().length
                if (account_len == 0){
                    Toast.makeText(this@RegisterActivity,"账号不能为空！！！",Toast.LENGTH_SHORT).show()
                    return
                }

                var company_name_len = et_company_name.text.toString().length
                if (company_name_len == 0){
                    Toast.makeText(this@RegisterActivity,"会员全称不能为空！！！",Toast.LENGTH_SHORT).show()
                    return
                }

                var user_name_len = et_user_name.text.toString().length
                if (user_name_len == 0){
                    Toast.makeText(this@RegisterActivity,"管理员名称不能为空！！！",Toast.LENGTH_SHORT).show()
                    return
                }

                var phone_len = et_phone.text.toString().length
                if (phone_len == 0){
                    Toast.makeText(this@RegisterActivity,"管理员手机号不能为空！！！",Toast.LENGTH_SHORT).show()
                    return
                }

                var code_len = et_code.text.toString().length
                if (code_len == 0){
                    Toast.makeText(this@RegisterActivity,"验证码不能为空！！！",Toast.LENGTH_SHORT).show()
                    return
                }

                var pwd_len = et_pwd.text.toString().length;
                if (pwd_len == 0){
                    Toast.makeText(this@RegisterActivity,"密码不能为空！！！",Toast.LENGTH_SHORT).show()
                    return
                }



                // Format rules are applied only to the account, member name and password. The user
                // name, phone and code are passed on as typed.
                if (!Utils.isLoginName(et_account.text.toString())) {
                    Toast.makeText(this@RegisterActivity,"会员账号请输入6~12位小写字母、数字、下划线的任一种或其组合！",Toast.LENGTH_SHORT).show()
                    return
                }

                if (!Utils.isCompanyName(et_company_name.text.toString())) {
                    Toast.makeText(this@RegisterActivity,"会员全称请输入4~50位中文字符、数字或括号！",Toast.LENGTH_SHORT).show()
                    return
                }


                if (!Utils.isPassword(et_pwd.text.toString())) {
                    Toast.makeText(this@RegisterActivity,"登录密码请输入8~16位字符，字母、数字、符号须包含至少两种！",Toast.LENGTH_SHORT).show()
                    return
                }

                // The agreement checkbox is checked last, after all field checks have passed.
                if (!tv_check.isChecked){
                    Toast.makeText(this@RegisterActivity,"请勾选协议！",Toast.LENGTH_SHORT).show()
                    return
                }



                // agreementId and mCodekey may still be null here if their responses have not
                // arrived.
                mvpPresenter.toRegister(this@RegisterActivity,
                        et_account.text.toString(),
                        et_company_name.text.toString(),
                        et_user_name.text.toString(),
                        et_phone.text.toString(),
                        et_code.text.toString(),
                        et_pwd.text.toString(),
                        agreementId,
                        mCodekey
                        )
            }

        })

        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        btn_code.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onGetAuthCode()
            }

        })


        tv_agree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A null URL is replaced before navigation so the extra is always a non-null
                // string.
                if(mAgreementUrl==null || mAgreementUrl!!.length==0){
                    mAgreementUrl = ""
                }
                ARouter.getInstance().build("/register/agreement").withString("title","百联协议").withString("url",mAgreementUrl).navigation()
            }

        })

    }

    // Trims every field, so a field holding only spaces keeps the button disabled. For example, a
    // password of three spaces trims to empty and the button stays grey.
    private fun updateButtonShape(){
        var phone = et_phone.text.toString().trim()
        var account = et_account.text.toString().trim()
        var companyName = et_company_name.text.toString().trim()
        var userName = et_user_name.text.toString().trim()
        var sms = et_code.text.toString().trim()
        var pwd = et_pwd.text.toString().trim()
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(sms) && !TextUtils.isEmpty(pwd)) {
            tv_register.isEnabled = true

            tv_register.setTextColor(resources.getColor(R.color.white))
            tv_register.setBackgroundResource(R.drawable.shape_varification_bg)
        }else{
            tv_register.setBackgroundResource(R.drawable.shape_register)
            tv_register.setTextColor(resources.getColor(R.color.base_D2D2D2))
            tv_register.isEnabled = false
        }
    }

    // Seconds left before another code may be requested. It is reset to 60 on each request and
    // counted down by mHandler.
    var COUNTDOWN = 60
    val COUNTDOWN_KEY = 100
    val CHECKAGREEMENT_REQUESTCODE = 100

    // The Handler is created during field initialisation, so it is bound to the looper of the
    // thread that builds the activity.
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == COUNTDOWN_KEY) {
                // Each tick subtracts one and posts the next tick one second later. Starting from
                // 60, the button shows 59 down to 1, and the 60th tick reaches 0, re-enables the
                // button and posts nothing more.
                COUNTDOWN -= 1
                if (COUNTDOWN <= 0) {
                    btn_code.setText("重新获取")
                    btn_code.setBackgroundResource(R.drawable.shape_varification_bg)
                    btn_code.isEnabled = true
                } else {
                    btn_code.setText("${COUNTDOWN}s后重新获取")
                    sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
                }
            }
        }
    }

    fun updateVCode(){
        // While a tick is pending, editing the phone field must not re-enable the button and cut
        // the countdown short. After the last tick no message is pending, so the length check
        // applies again.
        if (mHandler.hasMessages(COUNTDOWN_KEY)) return
        var phone = et_phone.text.toString().trim()
        // Only the length is checked here. The full Utils.isMobile check runs when the button is
        // tapped.
        if (!TextUtils.isEmpty(phone) &&phone.length==11 ) {
            btn_code.isEnabled = true
            btn_code.setBackgroundResource(R.drawable.shape_varification_bg)
        }else{
            btn_code.setBackgroundResource(R.drawable.shape_register)
            btn_code.isEnabled = false
        }
    }


    private fun onGetAuthCode() {
        val phone = et_phone.text.toString()
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        // An empty or invalid number stops before the presenter is called, so no countdown starts.
        if (!Utils.isMobile(phone)) {
            Toast.makeText(this,"请输入合法手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        mvpPresenter.getVCode(this, et_phone.text.toString())
        // The counter is reset before the first tick is posted, so a new request always starts at
        // 60 even if an earlier countdown was cut short.
        COUNTDOWN = 60
        btn_code.text = "${COUNTDOWN}s后重新获取"
        btn_code.setBackgroundResource(R.drawable.shape_varification_send)
        mHandler.sendEmptyMessageDelayed(COUNTDOWN_KEY, 1000)
        btn_code.isEnabled = false

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending ticks are dropped so the countdown stops touching btn_code once the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

}
