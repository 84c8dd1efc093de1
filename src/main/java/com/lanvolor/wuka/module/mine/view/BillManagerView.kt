/*
 * Callbacks that deliver the bill list, which may be null, and confirm that a delete succeeded.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.BillItemEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 发票管理
 */
interface BillManagerView : BaseMvpView {
    fun returnBillList(data: List<BillItemEntity>?)
    fun deleteSuccess()
}
