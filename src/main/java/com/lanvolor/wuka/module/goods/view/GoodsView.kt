/*
 * Single callback through which GoodsPresenter delivers a list of goods items, which may be null.
 */
package com.lanvolor.wuka.module.goods.view

import com.lanvolor.wuka.module.goods.entity.GoodsItemEntity
import com.charm.aspectmvp.view.BaseMvpView

interface GoodsView : BaseMvpView {

    fun updateData(data: List<GoodsItemEntity>?)


}
