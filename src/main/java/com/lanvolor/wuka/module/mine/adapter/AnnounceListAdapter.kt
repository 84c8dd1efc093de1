/*
 * Fills list_item_announce rows with an announcement's title, its updateDate formatted by
 * DateUtil.formatAnnounceDate, and its content. The helper, the item and updateDate are all
 * asserted non-null with !!.
 */
package com.lanvolor.wuka.module.mine.adapter

import com.lanvolor.wuka.R
import com.lanvolor.wuka.base.QuickRecyAdapter
import com.lanvolor.wuka.module.mine.entity.AnnounceEntity
import com.lanvolor.wuka.utils.DateUtil
import com.chad.library.adapter.base.BaseViewHolder

class AnnounceListAdapter(list: MutableList<AnnounceEntity>) : QuickRecyAdapter<AnnounceEntity>(list) {

    override fun convert(helper: BaseViewHolder?, item: AnnounceEntity?) {
        helper!!.setText(R.id.tv_service_type,item!!.title)
                ?.setText(R.id.tv_service_time,DateUtil.formatAnnounceDate(item.updateDate!!))
                ?.setText(R.id.tv_service_content,item.content)
    }

    override fun getLayoutResId(): Int {
        return R.layout.list_item_announce
    }
}
