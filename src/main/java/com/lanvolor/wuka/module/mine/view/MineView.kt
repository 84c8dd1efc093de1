/*
 * Callbacks for the mine page: the order state numbers, and confirmation that logout finished.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.wuka.module.mine.entity.OrderStateEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * mine
 */
interface MineView : BaseMvpView {
    fun returnNum(entity: OrderStateEntity)

    fun logoutSuccess()
}
