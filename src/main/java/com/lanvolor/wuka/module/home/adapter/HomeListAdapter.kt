/*
 * Fills each item_product row for a list of HomeLisBean; QuickRecyAdapter inflates the layout from
 * getLayoutResId and calls convert for each row.
 */
package com.lanvolor.wuka.module.home.adapter

import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.entity.HomeLisBean
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter

/**
 * 首页企业产品列表
 */

class HomeListAdapter(list: MutableList<HomeLisBean>?) : QuickRecyAdapter<HomeLisBean>(list) {

    /**
     * A null holder throws NullPointerException here.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeLisBean?) {
        helper!!.setText(R.id.market_title, "            麻辣香锅")

    }

    override fun getLayoutResId(): Int {
        return R.layout.item_product
    }
}
