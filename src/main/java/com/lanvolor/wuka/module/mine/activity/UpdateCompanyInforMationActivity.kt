/*
 * Lets the user edit one company profile field, chosen by the launching Intent, then checks the
 * value and sends it through the presenter. onCreate reads the token and member id, initData takes
 * the title, current value and type code from the Intent extras, and initListener wires the back
 * arrow, the emoji warning and the save button. onSave checks the trimmed text against the rule
 * for the type, maps the type to a server field name and calls modifyMemberBasicInfo. The
 * presenter answers through updateSuccess or toastMessage, and on success an UpdateCompanyInfo
 * event with refresh set is posted on the default EventBus before the screen closes.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.UpdateCompanyInfo
import com.lanvolor.wuka.module.mine.presenter.UpdateCompanyInformationPresenter
import com.lanvolor.wuka.module.mine.view.UpdateCompanyInformationView
import com.lanvolor.wuka.utils.RegularCheckUtil
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpActivitiy
import kotlinx.android.synthetic.main.activity_update_information.*

import org.greenrobot.eventbus.EventBus

@CreatePresenter(UpdateCompanyInformationPresenter::class)
@Route(path = "/update/company_info")
class UpdateCompanyInforMationActivity : AbstractMvpActivitiy<UpdateCompanyInformationView, UpdateCompanyInformationPresenter>(),
        UpdateCompanyInformationView {

    /**
     * Type code from the Intent extra "type". It stays 0 when the extra is absent, and 0 matches
     * no constant below, so onSave then neither checks the format nor sends anything.
     */
    private var type = 0

    /**
     * Type codes compared with type. Each one selects a format rule in onSave and a server field
     * name. COM_INTRODUCE gets only the non-empty check.
     */
    private val COM_SHORT_NAME = 106 //单位简称
    private val COM_PHONE = 110//联系电话
    private val COM_ZIP_CODE = 111//邮编
    private val COM_FAX = 112//传真
    private val ADMIN_NAME = 113//联系人
    private val COM_INTRODUCE = 118 //单位介绍
    /**
     * Shown in the header, and inserted into the prompts and the success toast.
     */
    private var title = ""
    /**
     * token and memberId are read once in onCreate and passed unchanged with every save request.
     */
    private var token = ""
    private var memberId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_information)
        // Read before the listeners are wired, so they are set before any save click can happen.
        token = Utils.getToken(this)
        memberId = Utils.getMemberId(this)
        initData()
        initListener()
    }





    private fun initListener() {
        /***返回箭头 */
        iv_back.setOnClickListener {
            finish()
        }
        // The emoji check runs on the whole text after every change and only shows a warning. The
        // text stays as typed, and onSave does not repeat this check.
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                var str = s.toString()
                if (RegularCheckUtil.isEmoji(str)){
                    Toast.makeText(this@UpdateCompanyInforMationActivity,"暂不支持输入表情符号",Toast.LENGTH_SHORT).show()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        /**
         * 保存
         */
        btn_sure.setOnClickListener {
            onSave()
        }
    }

    private fun onSave() {
        // Trimmed, so input made only of spaces counts as empty, and the saved value has no
        // leading or trailing whitespace.
        val content = et_name.text.toString().trim()
        if (TextUtils.isEmpty(content)){
            Toast.makeText(this,"请输入$title",Toast.LENGTH_SHORT).show()
            return
        }else {
            // At most one branch runs for a given type. Any type without a branch passes straight
            // through to the field mapping.
            if (type == COM_SHORT_NAME){
                if (!RegularCheckUtil.isName(content)){
                    Toast.makeText(this,"${title}只能输入2-120位中文字符、数字或括号",Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (type == ADMIN_NAME){
                if (!RegularCheckUtil.isAllChiness(content)){
                    Toast.makeText(this,"${title}只能输入2-20位汉字",Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (type == COM_FAX){
                if (!RegularCheckUtil.isFaxes(content)){
                    Toast.makeText(this,"请输入合法$title",Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (type == COM_ZIP_CODE){
                if (!RegularCheckUtil.isZipCode(content)){
                    Toast.makeText(this,"请输入合法邮编！",Toast.LENGTH_SHORT).show()
                    return
                }
            }else if (type == COM_PHONE){
                if (!RegularCheckUtil.isMobileOrTelPhone(content)){
                    Toast.makeText(this,"联系电话格式不正确！",Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        // Maps the type to the server field name, for example 110 to "comTel". An unknown type
        // leaves the name empty, and then no request is sent and no message is shown.
        var fieldName = ""
        if (type == COM_SHORT_NAME) {
            fieldName = "memberNameShort"//名称
        } else if (type == COM_PHONE) {
            fieldName = "comTel" //联系电话
        } else if (type == COM_ZIP_CODE){
            fieldName = "zipCode" //邮编
        } else if (type == COM_FAX){
            fieldName ="comFax"//传真
        } else if (type == ADMIN_NAME){
            fieldName = "conName"//联系人
        } else if (type == COM_INTRODUCE) {
            fieldName = "companyProfile"
        }
        if (!TextUtils.isEmpty(fieldName)) {
            // mvpPresenter is nullable, so the request is skipped without notice when no presenter
            // is attached.
            mvpPresenter?.modifyMemberBasicInfo(fieldName, content, token, memberId)
        }
    }

    private fun initData() {
        // The launcher supplies the extras "name", "content" and "type".
        title = intent.getStringExtra("name")
        val content = intent.getStringExtra("content")
        type = intent.getIntExtra("type", 0)
        tv_title.text = title
        // Prefills the current value and puts the cursor at its end. Empty or missing content
        // leaves the field blank.
        if (!TextUtils.isEmpty(content))  {
            et_name.setText(content)
            et_name.setSelection(content.length)
        }
    }

    /**
     * The refresh event is posted before finish, so any UpdateCompanyInfo subscriber gets it while
     * this screen is still closing.
     */
    override fun updateSuccess() {
        Toast.makeText(this, "修改${title}成功", Toast.LENGTH_SHORT).show()
        var update = UpdateCompanyInfo()
        update.isRefresh = true
        EventBus.getDefault().post(update)
        finish()
    }

    override fun toastMessage(message: String) {
        // Empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)){
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
        }
    }
}
