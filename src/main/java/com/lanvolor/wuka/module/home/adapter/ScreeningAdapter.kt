/*
 * Draws the screening panel's left category list with one highlighted row. mPosition holds the
 * selected index, and convert styles the row whose layout position matches it.
 */
package com.lanvolor.wuka.module.home.adapter

import android.graphics.Color
import android.widget.TextView
import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.entity.FristCategoryBean
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter

/**
 * 筛选框左侧列表
 */

class ScreeningAdapter(list: MutableList<FristCategoryBean>?) : QuickRecyAdapter<FristCategoryBean>(list) {
    /**
     * Rebinds every row, so the old row loses its highlight and the new one gains it.
     */
    fun setPosition(position: Int) {
        mPosition = position
        notifyDataSetChanged()
    }

    /**
     * Starts at 0, so the first row is highlighted before any call.
     */
    var mPosition = 0
    override fun convert(helper: BaseViewHolder?, item: FristCategoryBean?) {
        helper!!.setText(R.id.title, item!!.categoryName)
        if (mPosition == helper.layoutPosition) {
            helper.getView<TextView>(R.id.title).setBackgroundResource(R.drawable.bg_srceen_selected)
            helper.getView<TextView>(R.id.title).setTextColor(Color.WHITE)

        } else {
            // Recycled views may still carry the selected style, so this branch resets it.
            helper.getView<TextView>(R.id.title).background = null
            helper.getView<TextView>(R.id.title).setTextColor(mContext.resources.getColor(R.color.base_393939))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.screening_list_item
    }
}
