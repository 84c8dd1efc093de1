/*
 * Fills list_item_message rows with a message's title, its sendDate formatted by
 * DateUtil.formatAnnounceDate, and its content. It matches the announcement adapter except for the
 * date field and the layout.
 */
package com.lanvolor.wuka.module.mine.adapter

import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.mine.entity.ReadEntity
import com.lanvolor.wuka.utils.DateUtil
import com.chad.library.adapter.base.BaseViewHolder

class MessageListAdapter(list: MutableList<ReadEntity>) : QuickRecyAdapter<ReadEntity>(list) {

    override fun convert(helper: BaseViewHolder?, item: ReadEntity?) {
        helper!!.setText(R.id.tv_service_type,item!!.title)
                ?.setText(R.id.tv_service_time,DateUtil.formatAnnounceDate(item.sendDate!!))
                ?.setText(R.id.tv_service_content,item.content)
    }

    override fun getLayoutResId(): Int {
        return R.layout.list_item_message
    }
}
