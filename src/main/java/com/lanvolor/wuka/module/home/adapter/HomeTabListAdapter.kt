/*
 * Shows each TabLisBean as a tile. convert puts catalogName in the title and loads categoryImage
 * into img through Glide, using rows inflated from home_tablist_item.
 */
package com.lanvolor.wuka.module.home.adapter

import android.widget.ImageView
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.entity.TabLisBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter
import com.charm.widget.GlideRoundTransform

/**
 * 首页筛选商品列表
 */

class HomeTabListAdapter(list: MutableList<TabLisBean>?) : QuickRecyAdapter<TabLisBean>(list) {

    override fun convert(helper: BaseViewHolder?, item: TabLisBean?) {
        // A null item throws here, before any image load starts.
        helper!!.setText(R.id.title, item!!.catalogName)
        // Center-crop runs before rounding with GlideRoundTransform at 5. A failed load shows
        // icon_tab_more instead.
        Glide.with(mContext).load(item.categoryImage).transform(CenterCrop(mContext),
            GlideRoundTransform(
                mContext,
                5
            )
        ).error(R.mipmap.icon_tab_more).into(helper.getView<ImageView>(R.id.img))

    }

    override fun getLayoutResId(): Int {
        return R.layout.home_tablist_item
    }
}
