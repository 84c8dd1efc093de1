/*
 * Shows an invoice (bill) form and saves it through the presenter. After the layout is set,
 * initData picks a mode. An "entity" extra fills the form for editing. An "id" extra alone hides
 * the save button and asks the presenter to load the bill. With neither, the form starts blank for
 * a new entry. Tapping save runs saveBillRequest, which validates the inputs, builds a JSON body
 * and calls addBill or updateBill. The presenter answers through the BillDetailsView callbacks,
 * which either close the screen or fill and lock the form.
 */
package com.lanvolor.wuka.module.mine.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.lanvolor.wuka.module.mine.presenter.BillDetailsPresenter
import com.lanvolor.wuka.module.mine.view.BillDetailsView
import com.lanvolor.wuka.utils.RegularCheckUtil
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import com.google.gson.JsonObject
import com.lljjcoder.citypickerview.widget.CityPicker

/**
 * The presenter is created from the CreatePresenter annotation and reached through mvpPresenter;
 * the Route path is the key ARouter uses to open this screen.
 */
@CreatePresenter(BillDetailsPresenter::class)
@Route(path = "/billDetails/activity")
class BillDetailsActivity : AbstractMvpAppCompatActivity<BillDetailsView, BillDetailsPresenter>(), BillDetailsView {

    /**
     * Holds the bill being shown; null means saving adds a new bill, non-null means saving updates
     * this bill by its id. It is set from the intent or later by detailsData.
     */
    private var entity: BillItemEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_details)
        // initData and initListener both look up views, so they must run after setContentView.
        initData()
        initListener()
    }

    private fun initData() {
        entity = intent?.getParcelableExtra<BillItemEntity>("entity")
        (findViewById<TextView>(R.id.tv_title)).text = "发票详情"
        (findViewById<View>(R.id.tv_right)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_right)).text = "保存"
        // A passed entity takes priority, so an "id" extra is ignored when both are present.
        if (entity != null) {
            updateView()
        } else if (intent.getStringExtra("id").isNullOrEmpty().not()) {
            // Opened with only an id: load the details without a save button
            (findViewById<View>(R.id.tv_right)).visibility = View.GONE
            // The non-null assertion holds because the condition above has just checked that the
            // extra is neither null nor empty.
            mvpPresenter?.getBillDetails(Utils.getToken(this), intent.getStringExtra("id")!!)
        }
    }

    private fun initListener() {
        (findViewById<ImageView>(R.id.iv_back)).setOnClickListener {
            // Back closes the screen without saving anything.
            finish()
        }
        (findViewById<TextView>(R.id.tv_right)).setOnClickListener {
            saveBillRequest()
        }
    }

    /**
     * Copies the entity's fields into the inputs; et_email receives mailZipCode, the same key
     * saveBillRequest later writes from that input.
     */
    private fun updateView() {
        (findViewById<EditText>(R.id.et_top)).setText(entity?.invoiceHead)
        (findViewById<EditText>(R.id.et_number)).setText(entity?.invoiceTaxpayerNo)
        (findViewById<EditText>(R.id.et_address)).setText(entity?.invoiceAddress)
        (findViewById<EditText>(R.id.et_bank)).setText(entity?.invoiceBank)
        (findViewById<EditText>(R.id.et_bank_number)).setText(entity?.invoiceBankNo)
        (findViewById<EditText>(R.id.et_contract)).setText(entity?.mailTo)
        (findViewById<EditText>(R.id.et_phone)).setText(entity?.mailTel)
        (findViewById<EditText>(R.id.et_email)).setText(entity?.mailZipCode)
        (findViewById<EditText>(R.id.et_remark)).setText(entity?.remark)
    }

    /**
     * The picker and the province, city and area it selects are written only by the picker's
     * selection callback.
     */
    private var cityPicker: CityPicker? = null
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null

    private fun initPick() {
        // Only the province wheel wraps around; the city and district wheels stop at their ends,
        // with seven rows visible.
        cityPicker = CityPicker.Builder(this)
                .textSize(13)
                .title("")
                .confirTextColor("#161616")
                .cancelTextColor("#161616")
                .textColor(ContextCompat.getColor(this, R.color.black_161616))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(22)
                .build()
        cityPicker?.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener() {

            override fun onSelected(vararg citySelected: String) {
                cityPicker?.hide()
                // The three selected values are read by position as province, city and district,
                // and the label shows them joined with no separator.
                province = citySelected[0]
                city = citySelected[1]
                area = citySelected[2]
                (findViewById<TextView>(R.id.tv_area)).text = "${citySelected[0]}${citySelected[1]}${citySelected[2]}"
            }

            override fun onCancel() {
                // Cancel only hides the picker, so any earlier selection stays as it was.
                cityPicker?.hide()
            }
        })
    }

    private fun saveBillRequest() {
        // Each check shows one toast and returns on the first failure, so nothing is sent until
        // all pass. The empty check comes before the format check so that a blank field gets the
        // "cannot be empty" message.
        if ((findViewById<EditText>(R.id.et_top)).text.isNullOrEmpty()) {
            Toast.makeText(this, "抬头不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        if (RegularCheckUtil.isName((findViewById<EditText>(R.id.et_top)).text.toString()).not()) {
            Toast.makeText(this, "发票抬头只能输入4-120位中文字符、数字、括号", Toast.LENGTH_SHORT).show()
            return
        }
        if ((findViewById<EditText>(R.id.et_number)).text.isNullOrEmpty()) {
            Toast.makeText(this, "税号不能为空！", Toast.LENGTH_SHORT).show()
            return
        }

        // Each toast text states the format that its RegularCheckUtil check accepts.
        if (RegularCheckUtil.isPayNumber((findViewById<EditText>(R.id.et_number)).text.toString()).not()) {
            Toast.makeText(this, "税号只能输入1-20位字母或数字", Toast.LENGTH_SHORT).show()
            return
        }
        // The address is only checked for emptiness and has no format rule.
        if ((findViewById<EditText>(R.id.et_address)).text.isNullOrEmpty()) {
            Toast.makeText(this, "地址不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        if ((findViewById<EditText>(R.id.et_bank)).text.isNullOrEmpty()) {
            Toast.makeText(this, "开户行不能为空！", Toast.LENGTH_SHORT).show()
            return
        }
        if (RegularCheckUtil.isName((findViewById<EditText>(R.id.et_bank)).text.toString()).not()) {
            Toast.makeText(this, "开户行只能输入4-120位中文字符、数字、括号", Toast.LENGTH_SHORT).show()
            return
        }

        if ((findViewById<EditText>(R.id.et_bank_number)).text.isNullOrEmpty()) {
            Toast.makeText(this, "开户行账号不能为空！", Toast.LENGTH_SHORT).show()
            return
        }

        if (RegularCheckUtil.isBankNum((findViewById<EditText>(R.id.et_bank_number)).text.toString()).not()) {
            Toast.makeText(this, "开户行账号只能输入1-25位数字", Toast.LENGTH_SHORT).show()
            return
        }
        val json = JsonObject()
        json.addProperty("invoiceHead", (findViewById<EditText>(R.id.et_top)).text.toString())
        json.addProperty("invoiceTaxpayerNo", (findViewById<EditText>(R.id.et_number)).text.toString())
        json.addProperty("invoiceAddress", (findViewById<EditText>(R.id.et_address)).text.toString())
        json.addProperty("invoiceBank", (findViewById<EditText>(R.id.et_bank)).text.toString())
        json.addProperty("invoiceBankNo", (findViewById<EditText>(R.id.et_bank_number)).text.toString())
        // The optional contact and remark fields are added only when filled, so an empty input
        // leaves its key out of the body instead of sending an empty string.
        if ((findViewById<EditText>(R.id.et_contract)).text.isNullOrEmpty().not()) {
            json.addProperty("mailTo", (findViewById<EditText>(R.id.et_contract)).text.toString())
        }
        if ((findViewById<EditText>(R.id.et_phone)).text.isNullOrEmpty().not()) {
            json.addProperty("mailTel", (findViewById<EditText>(R.id.et_phone)).text.toString())
        }
        if ((findViewById<EditText>(R.id.et_email)).text.isNullOrEmpty().not()) {
            json.addProperty("mailZipCode", (findViewById<EditText>(R.id.et_email)).text.toString())
        }

        if ((findViewById<EditText>(R.id.et_remark)).text.isNullOrEmpty().not()) {
            json.addProperty("remark", (findViewById<EditText>(R.id.et_remark)).text.toString())
        }
        // mailFlag is always sent as "1", in both the add and update requests.
        json.addProperty("mailFlag", "1")
        // A null entity means a new bill. Otherwise the entity's id is added so the update targets
        // the existing record.
        if (entity == null) {
            mvpPresenter?.addBill(Utils.getToken(this), json)
        } else {
            json.addProperty("id",entity?.id)
            mvpPresenter?.updateBill(Utils.getToken(this),json)
        }

    }

    /**
     * The add and update callbacks differ only in their toast; both close the screen.
     */
    override fun saveSuccess() {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun updateSuccess() {
        Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun detailsData(data: BillItemEntity) {
        // Storing the loaded bill before updateView lets it fill the inputs. Every input is then
        // disabled, and with the save button already hidden in id mode, the screen is read-only.
        entity = data
        updateView()
        (findViewById<EditText>(R.id.et_top)).isEnabled = false
        (findViewById<EditText>(R.id.et_number)).isEnabled = false
        (findViewById<EditText>(R.id.et_address)).isEnabled = false
        (findViewById<EditText>(R.id.et_bank)).isEnabled = false
        (findViewById<EditText>(R.id.et_bank_number)).isEnabled = false
        (findViewById<EditText>(R.id.et_contract)).isEnabled = false
        (findViewById<EditText>(R.id.et_phone)).isEnabled = false
        (findViewById<EditText>(R.id.et_email)).isEnabled = false
        (findViewById<EditText>(R.id.et_remark)).isEnabled = false
    }
}
