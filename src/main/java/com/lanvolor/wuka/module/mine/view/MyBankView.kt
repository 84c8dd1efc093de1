/*
 * Callbacks that deliver fund records still inside their Xentity wrapper, the list of balance
 * entries, and possibly null toast messages.
 */
package com.lanvolor.wuka.module.mine.view

import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.mine.entity.BalanceEntity
import com.lanvolor.wuka.module.mine.entity.MyFoundsEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * mine - 网银流水
 */
interface MyBankView : BaseMvpView {
    fun returnData(t: Xentity<MutableList<MyFoundsEntity>>)
    fun returnBalance(balanceEntity: MutableList<BalanceEntity>)
    fun toastShow(message: String?)
}
