/*
 * Callbacks through which GoodsDetailsPresenter hands the detail screen a published resource, a
 * cart-add success, or a server error message.
 */
package com.lanvolor.wuka.module.goods.view

import com.lanvolor.bulk.nethard.Xentity
import com.lanvolor.wuka.module.goods.entity.GoodDetailEntity
import com.charm.aspectmvp.view.BaseMvpView

interface GoodsDetailsView :BaseMvpView{

    fun returnPublishResource(entity:Xentity<GoodDetailEntity>)

    fun addCarSuccess()
    fun errorMessage(message: String)

}
