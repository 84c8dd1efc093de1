/*
 * Lists past search terms, writing each HistorySearchBean's historyName into the title of a
 * search_list_item row.
 */
package com.lanvolor.wuka.module.home.adapter

import com.lanvolor.wuka.R
import com.lanvolor.wuka.module.home.entity.HistorySearchBean
import com.chad.library.adapter.base.BaseViewHolder
import com.charm.aspectmvp.QuickRecyAdapter

/**
 * 历史搜索
 */

class SearchHistoryAdapter(list: MutableList<HistorySearchBean>?) : QuickRecyAdapter<HistorySearchBean>(list) {

    override fun convert(helper: BaseViewHolder?, item: HistorySearchBean?) {
        // A null holder or item throws NullPointerException here.
        helper!!.setText(R.id.title, item!!.historyName)
    }

    override fun getLayoutResId(): Int {
        return R.layout.search_list_item
    }
}
