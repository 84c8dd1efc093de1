/*
 * Binds each GoodsItemEntity to an item_product row: title, trade-type badge, delivery
 * description, price, minimum order and cover image. convert first copies the item's tradeType
 * into the shared field. The badge helpers getText and setFlag read that field, so they give the
 * right result only after it is set for the current row. Quantities arrive as strings, and the
 * group-buy progress bar and percentages are computed from total and residual quantity.
 */
package com.lanvolor.wuka.module.goods.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.Utils
import com.lanvolor.wuka.module.goods.entity.GoodsItemEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.widget.GlideRoundTransform

class GoodsListAdapter(list: List<GoodsItemEntity>?) :
        QuickRecyAdapter<GoodsItemEntity>(list) {

    /**
     * Trade type of the row being bound; convert overwrites it at the start of every call and
     * stores null as an empty string.
     */
    var tradeType = ""

    override fun convert(helper: BaseViewHolder?, item: GoodsItemEntity?) {
        tradeType = item!!.tradeType ?: ""
        // Progress, joined count and remaining percentage are computed for every row but are
        // visible only when tradeType is "50".
        helper!!.setText(R.id.tv_title, setSpan(item.publishTitle))
                .setText(R.id.ig_text, getText())
                .setBackgroundRes(R.id.ig_text, setFlag())
                .setText(R.id.tv_time, getDescribe(item.deliveryDateWay, item.fuDeliveryDate,
                        item.deliveryDayNum, item.warehouseProvinceCity))
                .setText(R.id.tv_price, "￥ " + Utils.formatNum(item.price))
                .setText(R.id.tv_begin, "| 起订量 " + Utils.formatNum(item.quantityMin) + (item.unit ?: ""))
                .setVisible(R.id.progress, tradeType == "50")
                .setVisible(R.id.tv_progress, tradeType == "50")
                .setVisible(R.id.tv_rest, tradeType == "50")
                .setText(R.id.tv_rest, "还剩" + getRestPercent(item.residualQuantity, item.quantity) + "%")
                .setProgress(R.id.progress, groupNum(item.residualQuantity, item.quantity),
                        getTotal(item.quantity))
                .setText(R.id.tv_progress, "已经参团" + groupNum(item.residualQuantity, item.quantity) + (item.unit ?: ""))

        // The cover path is appended to the image host, and the default goods icon shows while
        // loading and on failure. The image is center-cropped and then passed through
        // GlideRoundTransform.
        Glide.with(mContext).load(Utils.getImagHost() + item.coverImg)
                .placeholder(R.mipmap.icon_goods_default)
                .error(R.mipmap.icon_goods_default)
                .transform(CenterCrop(mContext), GlideRoundTransform(mContext, 2))
                .into(helper.getView(R.id.iv_product) as ImageView)
    }

    /**
     * Maps tradeType to the badge background: "10", "40" and "50" each get their own shape, and
     * any other value returns 0.
     */
    private fun setFlag(): Int {
        when (tradeType) {
            "10" -> {
                return R.drawable.shape_goods
            }
            "40" -> {
                return R.drawable.shape_sale
            }
            "50" -> {
                return R.drawable.shape_group
            }
        }
        return 0
    }

    /**
     * Joined quantity is total minus residual, e.g. total "100" and residual "30" give 70, which
     * is also the bar's progress; a null or empty string for either yields 0.
     */
    private fun groupNum(restNum: String?, total: String?): Int {
        var num = 0
        if (!restNum.isNullOrEmpty()) {
            if (!total.isNullOrEmpty()) num = (Utils.getInt(total!!.toDouble() - restNum!!.toDouble()))
        }
        return num
    }

    /**
     * Maximum for the progress bar; a null or empty total gives 0.
     */
    private fun getTotal(total: String?): Int {
        var num = 0;
        if (!total.isNullOrEmpty()) {
            num = Utils.getInt(total!!.toDouble())
        }
        return num
    }

    /**
     * 还剩百分之几
     */
    private fun getRestPercent(restNum: String?, total: String?): Int {
        if (!restNum.isNullOrEmpty() && total.isNullOrEmpty().not()) {
            // Residual share of the total, e.g. 30 of 100 gives 30, shown as 还剩30%.
            val num = restNum!!.toDouble() / total!!.toDouble() * 100
            return Utils.getInt(num)
        }
        return 0
    }

    /**
     * 标签
     */
    private fun getText(): String {
        // Badge text for the same codes as setFlag: spot goods, presale and group buy; unknown
        // codes leave the label empty.
        var label = ""
        when (tradeType) {
            "10" -> {
                label = "现货"
            }
            "40" -> {
                label = "预售"
            }
            "50" -> {
                label = "拼团"
            }
        }
        return label
    }

    /**
     * 设置前景色,颜色透明显示空格效果
     */
    private fun setSpan(text: String?): SpannableStringBuilder {
        // Only indices 0 to 3, the three-character prefix, are made transparent, so the prefix
        // takes up room at the start while the real title after it stays visible; a null title
        // leaves only the hidden prefix.
        val span = SpannableStringBuilder("H缩进${text ?: ""}")
        span.setSpan(ForegroundColorSpan(Color.TRANSPARENT),
                0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * 商品描述
     */
    private fun getDescribe(deliveryDateWay: String?, fuDeliveryDate: String?,
                            deliveryDayNum: String?, warehouseProvinceCity: List<String>?): String {
        var describe = ""

        // Delivery mode picks the first part: "0" is spot goods, "1" the fixed date string and "2"
        // a day count after ordering; any other value leaves it empty.
        if (!deliveryDateWay.isNullOrEmpty()) {
            when (deliveryDateWay) {
                "0" -> {
                    describe = "现货"
                }
                "1" -> {
                    describe = if (fuDeliveryDate == null) "" else fuDeliveryDate
                }
                "2" -> {
                    // For example, deliveryDayNum "3" gives 下单后第3天.
                    describe = "下单后第$deliveryDayNum" + "天"
                }
            }
        }

        // Only the first warehouse location is appended after the separator; an empty delivery
        // part still gets the separator in front.
        if (warehouseProvinceCity != null && warehouseProvinceCity.isNotEmpty()) {
            describe += " | " + warehouseProvinceCity[0]
        }

        return describe
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_product
    }
}
