/*
 * Lists CatOutPutBean categories by catName in search_list_item rows, the same layout the search
 * history list uses.
 */
package com.lanvolor.wuka.module.home.adapter

import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.entity.CatOutPutBean
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter

class SearchTypeAdapter(list: List<CatOutPutBean>?) : QuickRecyAdapter<CatOutPutBean>(list) {


    override fun convert(helper: BaseViewHolder?, item: CatOutPutBean?) {
        // A null holder or item throws NullPointerException.
        helper!!.setText(R.id.title, item!!.catName)
    }

    override fun getLayoutResId(): Int {
        return R.layout.search_list_item
    }
}
