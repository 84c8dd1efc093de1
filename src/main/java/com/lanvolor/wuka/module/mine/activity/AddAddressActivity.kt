/*
 * Form screen for adding, editing or viewing one delivery address, with the mode taken from the
 * integer "type" extra (0 add, 1 edit, 2 detail, default 0). onCreate sets up the mode, then the
 * region picker, then the click handlers. If a "deliveryId" extra is present, the presenter is
 * asked to load that address and answers through editView, which fills the form. Saving validates
 * the inputs in saveRequest, builds a JSON body and hands it to the presenter, whose result
 * arrives in addSuccess or errorMessage. The province, city and area fields are shared by the
 * picker, editView and saveRequest.
 */
package com.lanvolor.wuka.module.mine.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.mine.entity.AddressEntity
import com.lanvolor.wuka.module.mine.presenter.AddAddressPresenter
import com.lanvolor.wuka.module.mine.view.AddAddressView
import com.lanvolor.wuka.utils.RegularCheckUtil
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity
import com.google.gson.JsonObject
import com.lljjcoder.citypickerview.widget.CityPicker
import kotlinx.android.synthetic.main.activity_add_address.*

@Route(path ="/address/add")
@CreatePresenter(AddAddressPresenter::class)
class AddAddressActivity :AbstractMvpAppCompatActivity<AddAddressView,AddAddressPresenter>(),AddAddressView{
    // Built in initPick and null before then, which is why every use goes through a safe call.
    private var cityPicker :CityPicker?=null
    // Province, city and area hold the current region, set either by the picker or by a loaded
    // address, and are sent unchanged in saveRequest.
    private var province:String?=null
    private var city:String?=null
    private var area:String?=null
    // Null for a plain add; when set, it triggers the load in initData and is echoed in the save
    // body.
    private var deliveryId:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        initData()
        initPick()
        initListener()
    }

    private fun initData(){
         // Modes 0 and 1 open editable with the keyboard forced up on the name field. Mode 2
         // labels the right button for editing, and its inputs are disabled later in editView.
         when (intent.getIntExtra("type",0)){
              0->{
                  //新增
                  findViewById<TextView>(R.id.tv_title).setText("添加收货地址")
                  findViewById<TextView>(R.id.tv_right).setText("保存")
                  findViewById<EditText>(R.id.et_name).isFocusable = true
                  findViewById<EditText>(R.id.et_name).isFocusableInTouchMode = true
                  findViewById<EditText>(R.id.et_name).requestFocus()
                  window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
              }
              1->{
                  //编辑
                  findViewById<TextView>(R.id.tv_title).setText("编辑收货地址")
                  findViewById<TextView>(R.id.tv_right).setText("保存")
                  findViewById<EditText>(R.id.et_name).isFocusable = true
                  findViewById<EditText>(R.id.et_name).isFocusableInTouchMode = true
                  findViewById<EditText>(R.id.et_name).requestFocus()
                  window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

              }
              2->{
                 //详情
                  findViewById<TextView>(R.id.tv_title).setText("收货地址详情")
                  findViewById<TextView>(R.id.tv_right).setText("编辑")

              }
             else->{
             }
         }
        // The right button is shown in every mode, including unknown type values, which get no
        // title.
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        deliveryId = intent.getStringExtra("deliveryId")
        // Loading happens only when both the presenter and deliveryId exist, so an add without an
        // id never calls editAddress.
        mvpPresenter?.let {
            deliveryId?.let { id -> it.editAddress(Utils.getToken(this), id) }
        }

    }
    private fun initListener(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener {
             // The button's text decides the action. The edit label appears only in mode 2, so the
             // first click there unlocks the fields and relabels the button, and the next click
             // saves.
             if (tv_right.text=="编辑"){
                 tv_right.text = "保存"
                 et_name.isEnabled = true
                 et_phone.isEnabled = true
                 tv_area.isEnabled = true
                 et_address.isEnabled = true
                 mSwitch.isEnabled = true
                 et_name.isFocusable = true
                 et_name.setSelection(et_name.text.length)
                 val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                 imm.showSoftInput(et_name,0)
             }else{
                 saveRequest()//保存
             }
        }
        findViewById<TextView>(R.id.tv_area).setOnClickListener {
            //地址选择
            cityPicker?.show()
        }
    }

    private fun initPick(){
        //三级联动组件
        cityPicker = CityPicker.Builder(this@AddAddressActivity)
                .textSize(13)
                .title("")
                .confirTextColor("#161616")
                .cancelTextColor("#161616")
                .textColor(ContextCompat.getColor(this@AddAddressActivity,R.color.black_161616))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(22)
                .build()
        cityPicker?.setOnCityItemClickListener(object :CityPicker.OnCityItemClickListener(){
            // The picker passes province, city and district in that order; picking A, B, C stores
            // each part and shows "ABC" in tv_area.
            override fun onSelected(vararg citySelected: String?) {
                cityPicker?.hide()
                province = citySelected[0]
                city = citySelected[1]
                area = citySelected[2]
                findViewById<TextView>(R.id.tv_area).setText(citySelected[0]+citySelected[1]+citySelected[2])
            }

            override fun onCancel() {
                cityPicker?.hide()
            }


        })
    }

    private fun saveRequest(){
        // Checks run in order and stop at the first failure, so each click shows at most one
        // toast.
        if (et_name.text ==null||et_name.text.isEmpty()){
            Toast.makeText(this,"联系人不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        if (et_phone.text ==null||et_phone.text.isEmpty()){
            Toast.makeText(this,"联系电话不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        if (!RegularCheckUtil.isPhone(et_phone.text.toString())){
            Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show()
            return
        }
        // The region counts as filled once province is non-empty; city and area are not checked
        // separately.
        if (province.isNullOrEmpty()){
            Toast.makeText(this,"所在地区不能为空",Toast.LENGTH_SHORT).show()
            return
        }

        if (et_address.text ==null||et_address.text.isEmpty()){
            Toast.makeText(this,"详细地址不能为空",Toast.LENGTH_SHORT).show()
            return
        }
        val param = JsonObject()
        param.addProperty("contactName",et_name.text.toString())
        param.addProperty("contactTel",et_phone.text.toString())
        param.addProperty("address",et_address.text.toString())
        param.addProperty("province",province)
        // An absent deliveryId is sent as an empty string rather than left out.
        param.addProperty("deliveryId", deliveryId?:"")
        param.addProperty("city",city)
        param.addProperty("area",area)
        param.addProperty("addressType","1")//地址类型
        // defaultFlag is "1" when the switch is checked and "0" otherwise, the same values
        // editView reads back.
        var default:String?="0"
       if (mSwitch.isChecked){
           default = "1"
       }
       param.addProperty("defaultFlag",default)
        mvpPresenter?.saveAddress(Utils.getToken(this@AddAddressActivity),param)
    }

    // Closes the screen only after a successful save; errorMessage just shows a toast and leaves
    // the form open for another try.
    override fun addSuccess() {
       Toast.makeText(this@AddAddressActivity,"保存成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun errorMessage(message:String) {
        Toast.makeText(this@AddAddressActivity,message,Toast.LENGTH_SHORT).show()
    }


    override fun editView(data: AddressEntity) {
       et_name.setText(data.contactName)
        et_phone.setText(data.contactTel)
       tv_area.setText(data.province+data.city+data.area)
        // Storing the loaded region lets a save without reopening the picker still send the
        // original province, city and area.
        province = data.province
        city = data.city
       area = data.area
       et_address.setText(data.address)
       // Any defaultFlag other than "0" or "1" leaves the switch as it was.
       when(data.defaultFlag){
           "0"->{
               mSwitch.isChecked = false
           }
           "1"->{
               mSwitch.isChecked = true
           }
           else->{

           }

       }
        // In detail mode the fields stay locked until the edit button is pressed; otherwise the
        // cursor moves to the end of the loaded name.
        if (intent.getIntExtra("type",0)==2){
            et_name.isEnabled = false
            et_phone.isEnabled = false
            tv_area.isEnabled = false
            et_address.isEnabled = false
            mSwitch.isEnabled = false
        }else{
            et_name.setSelection(et_name.text.length)
        }
    }


}
