/*
 * Callbacks that deliver one non-null transaction detail entity, or a message to toast instead.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.FundsDetailEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 获取流水详情
 */
interface FundsDetailView : BaseMvpView {
    fun returnData(data: FundsDetailEntity)

    fun toastMessage(message: String)

}
