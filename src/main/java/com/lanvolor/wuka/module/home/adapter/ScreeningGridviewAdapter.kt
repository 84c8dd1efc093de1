package com.lanvolor.wuka.module.home.adapter

import android.widget.ImageView
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.entity.ThreeCategoryBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter
import com.charm.widget.GlideRoundTransform

/**
 * 筛选框右侧列表
 */

class ScreeningGridviewAdapter(list: List<ThreeCategoryBean>?, flag: Boolean?) :
    QuickRecyAdapter<ThreeCategoryBean>(list) {
    /**
     * Copied from flag in init. It is not read while binding rows.
     */
    var type: Boolean? = false
    override fun convert(helper: BaseViewHolder?, item: ThreeCategoryBean?) {
        helper!!.setText(R.id.title, item?.categoryName)
        // item may be null here, giving a null title and a null image source. A failed load shows
        // the default goods icon. Center-crop runs before the rounding at radius 8.
        Glide.with(mContext).load(item?.categoryImage).error(R.mipmap.icon_goods_default).transform(
            CenterCrop(mContext), GlideRoundTransform(mContext, 8)
        ).into(helper.getView<ImageView>(R.id.img))

    }

    override fun getLayoutResId(): Int {
        return R.layout.screening_gridview_item
    }

    init {
        type = flag
    }
}
