/*
 * Binds order entities into item_order rows, picking one of two row formats by the orderType
 * passed at construction. convert fills views through chained BaseViewHolder calls and relies on
 * private helpers to map tradeType codes to a tag label and background, to indent the product name
 * and to format a price total. Clicks on tv_details are registered as child clicks for the host to
 * handle.
 */
package com.lanvolor.wuka.module.order.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.order.entity.OrderItemEntity
import com.lanvolor.wuka.utils.DateUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder

/**
 *describe:订单列表数据适配器
 */
class OrderListAdapter(list: MutableList<OrderItemEntity>?,var orderType :Int):QuickRecyAdapter<OrderItemEntity>(list) {
    override fun getLayoutResId(): Int {
        return R.layout.item_order
    }

    override fun convert(helper: BaseViewHolder?, item: OrderItemEntity?) {

        // Type 1 reads time, name and unit price from the first orderD entry and tags the row by
        // tradeType. Type 2 reads these from the entity itself, always tags the row as a group buy
        // and loads a cover image. Any other value leaves the recycled row unchanged.
        when(orderType){
            1->{
                // The paid amount is unit price times totalQuantity; the product image is hidden
                // and tv_details is shown.
                helper!!.setText(R.id.tv_time, item?.orderD?.get(0)?.createDate)
                        .setText(R.id.tv_name, setSpan(item?.orderD?.get(0)?.productName))
                        .setText(R.id.tv_describe, "${item?.deliveryDateDesc} | ${item?.deliveryCity}")
                        .setText(R.id.tv_status, item?.orderStatusDesc)
                        .setText(R.id.tv_group, getText(item?.tradeType!!))
                        .setBackgroundRes(R.id.tv_group, setFlag(item?.tradeType!!))
                        .setText(R.id.tv_pay, "实付款：￥${getTotalPrice(item.orderD?.get(0)?.unitPrice!!,item.totalQuantity)}")
                        .setText(R.id.tv_totalQuantity, "共${Utils.formatNum(item.totalQuantity.toString())}${item.weightUnitDesc}")
                        .setGone(R.id.iv_product,false)
                        .setGone(R.id.tv_details,true)
                        .addOnClickListener(R.id.tv_details)
            }
            2->{
                // The paid amount uses partakeQuantity instead; the product image is shown and
                // tv_details is hidden.
                helper!!.setText(R.id.tv_time, DateUtil.formatDate(item?.createDate!!))
                        .setText(R.id.tv_name, setSpan(item?.productName))
                        .setText(R.id.tv_status, item?.publishStatusDesc)
                        .setText(R.id.tv_describe, "${item?.deliveryDateDesc} | ${item?.deliveryCity}")
                        .setText(R.id.tv_group, "拼团")
                        .setBackgroundRes(R.id.tv_group,R.drawable.shape_group)
                        .setText(R.id.tv_pay, "实付款：￥${getTotalPrice(item.unitPrice,item.partakeQuantity)}")
                        .setText(R.id.tv_totalQuantity, "您已参团${Utils.formatNum(item.partakeQuantity.toString())}${item.weightUnitDesc}")
                        .setGone(R.id.iv_product,true)
                        .setGone(R.id.tv_details,false)
                        .addOnClickListener(R.id.tv_details)
                // The cover path is appended to the image host, and the default goods icon shows
                // while loading and on failure.
                Glide.with(mContext)
                        .load("${Utils.getImagHost()}${item.coverImg}")
                        .error(R.mipmap.icon_goods_default)
                        .placeholder(R.mipmap.icon_goods_default)
                        .centerCrop()
                        .into(helper.getView<ImageView>(R.id.iv_product))
            }
        }

    }

    /**
     * Unknown codes return 0 instead of a drawable id.
     */
    private fun setFlag(tradeType:String):Int{ //10:现货,40:预售,50:拼团
        return when(tradeType){
            "50"->{ R.drawable.shape_group }
            "40"->{ R.drawable.shape_sale}
            "10"->{ R.drawable.shape_goods}
            else -> {0}
        }
    }

    /**
     * Unknown codes give an empty tag.
     */
    private fun getText(tradeType:String):String{
        return when(tradeType){
            "50"->{ "拼团" }
            "40"->{ "预售"}
            "10"->{ "现货"}
            else -> {""}
        }
    }

    private fun setSpan(text: String?):SpannableStringBuilder {

        // The three-character prefix is coloured transparent below, which leaves an invisible gap
        // of its width before the name.
        val builder = SpannableStringBuilder("H缩进${text}")

        val colorSpan = ForegroundColorSpan(Color.TRANSPARENT)
        // The span from 0 to 3 covers exactly the prefix.
        builder.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return builder
    }

    /**
     *计算总价（单价×数量）
     */
    private fun getTotalPrice(price:Double,num:Double):String{
        // The Double product is turned into a string before formatting, e.g. 2.5 × 4.0 gives
        // "10.0".
        return Utils.formatNum("${price*num}")
    }

}
