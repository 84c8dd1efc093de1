/*
 * Row-level callbacks, not an MVP view: delete an invoice by id and list position, or open its
 * details.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.BillItemEntity

/**
 * 发票删除的接口
 */
interface BillDeleteView {
    fun onDelete(invoiceId: String , position: Int)
    fun onDetails(entity: BillItemEntity)
}
