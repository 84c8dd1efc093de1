/*
 * Binds shopping-cart entries into item_shopping_car rows, showing a trade-type tag, an indented
 * product name, delivery info, unit price, quantity, a check icon and a rounded cover image. Name,
 * delivery date and price come from the first entry of shoppingDList. Clicks on the check icon are
 * registered as child clicks, so the host can toggle isCheck and rebind the row.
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
import com.lanvolor.wuka.module.goods.entity.ShoppingListEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.widget.GlideRoundTransform

/**
 *describe:购物车数据适配器
 */
class ShoppingCarAdapter(list: MutableList<ShoppingListEntity>):QuickRecyAdapter<ShoppingListEntity>(list) {

    override fun getLayoutResId(): Int {
        return R.layout.item_shopping_car
    }

    override fun convert(helper: BaseViewHolder?, item: ShoppingListEntity?) {
        // The tag text and background both derive from tradeType. The check icon follows
        // item.isCheck, so a selection change appears only once the row is rebound.
        helper!!.setText(R.id.tv_status, getText(item?.tradeType))
                .setText(R.id.tv_name, setSpan(item?.shoppingDList!!.get(0).productName))
                .setText(R.id.tv_describe, "${item?.shoppingDList!!.get(0).deliveryDateDesc} | ${item?.deliveryCity}")
                .setBackgroundRes(R.id.tv_status, setFlag(item?.tradeType))
                .setText(R.id.tv_pay, "￥ ${Utils.subZeroAndDot(item?.shoppingDList!!.get(0).unitPrice.toString())}")
                .setText(R.id.tv_totalQuantity, "X${Utils.formatNum(item?.publishTotalQuantity)}")
                .setImageResource(R.id.iv_check, setCheckResource(item?.isCheck!!))
                .addOnClickListener(R.id.iv_check)

        // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the
        // already-cropped image.
        Glide.with(mContext)
                .load("${Utils.getImagHost()}${item?.coverImg}")
                .error(R.mipmap.icon_goods_default)
                .placeholder(R.mipmap.icon_goods_default)
                .transform(CenterCrop(mContext),GlideRoundTransform(mContext,2))
                .into(helper.getView<ImageView>(R.id.iv_product))

    }

    /**
     * Unlike getText, an unknown code falls back to the spot-goods background.
     */
    private fun setFlag(tradeType:String?):Int{ //10:现货,40:预售,50:拼团
        return when(tradeType){
            "50"->{ R.drawable.shape_group }
            "40"->{ R.drawable.shape_sale}
            "10"->{ R.drawable.shape_goods}
            else -> {R.drawable.shape_goods}
        }
    }

    private fun getText(tradeType:String?):String{
        return when(tradeType){
            "50"->{ "拼团" }
            "40"->{ "预售"}
            "10"->{ "现货"}
            else -> {""}
        }
    }

    /**
     * Maps the selection flag to the checked or unchecked icon.
     */
    private fun setCheckResource(isCheck:Boolean):Int{
        return when(isCheck){
            true->{R.mipmap.icon_check}
            false->{R.mipmap.icon_no_check}
        }
    }

    /**
     * Uses the same invisible three-character indent as the order list.
     */
    private fun setSpan(text: String?): SpannableStringBuilder {

        val builder = SpannableStringBuilder("H缩进${text}")

        val colorSpan = ForegroundColorSpan(Color.TRANSPARENT)
        builder.setSpan(colorSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        return builder
    }

}
