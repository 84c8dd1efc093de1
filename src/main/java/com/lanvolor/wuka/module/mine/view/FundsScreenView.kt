/*
 * Callbacks that deliver a non-null search result, or a possibly null message to toast.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.FundSearchEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * 流水搜索
 */
interface FundsScreenView : BaseMvpView {
    fun returnData(data: FundSearchEntity)

    fun toastMessage(message: String?)

}
