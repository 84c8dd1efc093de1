/*
 * Shows one order's details. onCreate reads the order id from the launching intent, wires the
 * back, invoice and contract clicks, then asks the presenter to query that order with the stored
 * token. The presenter answers through returnDetailsData, which fills the views and stores the
 * invoice id and contract address that the click handlers read later. Those two handlers therefore
 * only carry useful values once the reply has arrived. The product name, delivery city and unit
 * price come from the intent, while quantity, status and buyer fields come from the order entity.
 */
package com.lanvolor.wuka.module.order.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.order.entity.OrderDetailEntity
import com.lanvolor.wuka.module.order.presenter.OrderDetailsPresenter
import com.lanvolor.wuka.module.order.view.OrderDetailsView
import com.lanvolor.wuka.utils.DateUtil
import com.charm.aspectmvp.factory.CreatePresenter
import com.charm.aspectmvp.view.AbstractMvpAppCompatActivity

@CreatePresenter(OrderDetailsPresenter::class)
@Route(path = "/order/details")
class OrderDetailsActivity : AbstractMvpAppCompatActivity<OrderDetailsView, OrderDetailsPresenter>(), OrderDetailsView {

    /**
     * Set from the order's ext3 in returnDetailsData and null until the presenter replies, so a
     * tap on the invoice row before then passes a null id.
     */
    private var invoiceId:String? = null
    /**
     * Filled in returnDetailsData from contractFlag and empty until then, which is the value the
     * contract page receives on an early tap.
     */
    private var contractUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)

        val orderId = intent.getStringExtra("orderId")
        findViewById<TextView>(R.id.tv_title).text = "订单详情"

        initListener()

        // With no presenter no query runs, and the views keep their layout defaults.
        mvpPresenter?.queryDetails(Utils.getToken(this),orderId)
    }

    private fun initListener() {
        //返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //发票信息
        findViewById<RelativeLayout>(R.id.rl_bill).setOnClickListener {
            ARouter.getInstance().build("/billDetails/activity")
                    .withString("id",invoiceId)
                    .navigation()
        }
        //查看合同
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            ARouter.getInstance().build("/register/agreement")
                    .withString("title","合同详情")
                    .withString("url",contractUrl)
                    .navigation()
        }
    }

    override fun returnDetailsData(data: OrderDetailEntity?) {
        //发票摘要id
        invoiceId = data?.ext3
        //提货方式
        findViewById<TextView>(R.id.tv_type).text = data?.deliveryModeDesc
        //订单状态
        findViewById<TextView>(R.id.tv_status).text = data?.orderStatusDesc
        //联系人
        findViewById<TextView>(R.id.tv_contract).text = data?.buyerInfo?.empName
        //联系电话
        findViewById<TextView>(R.id.tv_phone).text = data?.buyerInfo?.mobile
        //公司地址
        findViewById<TextView>(R.id.tv_address).text = data?.buyerInfo?.regAddress
        //订单类型 tradeType 10:现货 40：预售 50:拼团
        var type = ""
        // Maps the trade-type code to its label. Any other code, or a null order, leaves the label
        // empty.
        when(data?.tradeType){
            "10" ->{
                type = "现货"
            }
            "50" ->{
                type = "拼团"
            }
            "40" ->{
                type = "预售"
            }
        }
        findViewById<TextView>(R.id.tv_flag).text = type
        // The same codes pick the badge shape, and 0 for any other code leaves the badge with no
        // background.
        findViewById<TextView>(R.id.tv_flag).setBackgroundResource(when(data?.tradeType){
            "10" -> R.drawable.shape_goods
            "50" -> R.drawable.shape_group
            "40" -> R.drawable.shape_sale
            else -> 0
        })
        //商品信息
        val productName = intent.getStringExtra("productName")
        // The three-character prefix is made fully transparent below, so the visible name starts
        // indented by its width. For example, a name of Steel is stored as H缩进Steel and only Steel
        // shows.
        val spannableStringBuilder = SpannableStringBuilder("H缩进$productName")
        val colorSpan = ForegroundColorSpan(0x00000000)
        //0-3设置为0X00000000颜色， 主要是它的透明度设为0
        spannableStringBuilder.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置给TextView
        findViewById<TextView>(R.id.tv_name).text = spannableStringBuilder
        findViewById<TextView>(R.id.tv_describe).text = intent.getStringExtra("deliveryCity")
        // Defaults to 0.0 when the intent lacks a price, which makes both totals below 0.0 as
        // well.
        val price = intent.getDoubleExtra("price", 0.0)
        findViewById<TextView>(R.id.tv_price).text = "￥ ${Utils.formatNum(price.toString())}"
        findViewById<TextView>(R.id.tv_number).text = "x${Utils.formatNum(data?.totalQuantity?.toString())}${data?.weightUnitDesc ?: ""}"
        //订单总价
        // A null order stops here, so the fields below keep their empty layout text.
        val orderPrice = price * (data?.totalQuantity ?: return)
        // The order total is the intent's unit price times the entity's quantity. For example,
        // price 12.5 and quantity 4 give 50.0, which Utils.formatNum formats, and the same figure
        // is shown as the paid amount.
        findViewById<TextView>(R.id.tv_order_price).text = "￥ ${Utils.formatNum(orderPrice.toString())}"
        //实付款
        findViewById<TextView>(R.id.tv_pay_price).text = "￥ ${Utils.formatNum(orderPrice.toString())}"
        //订单编号
        findViewById<TextView>(R.id.tv_order_number).text = data.orderNo
        //创建时间
        findViewById<TextView>(R.id.tv_date).text = DateUtil.formatDate(data.createDate)
        //付款方式
        findViewById<TextView>(R.id.tv_pay_type).text = data.paymentModeDesc
        //截止提货
        findViewById<TextView>(R.id.tv_end_date).text = data.deliveryDate
        //发票抬头
        findViewById<TextView>(R.id.tv_bill_info).text = data?.invoiceHead
        //合同详情地址
        contractUrl = "https://www.contract.example/v1/preview1.html?contractMId=${data.contractFlag}"
    }
}
