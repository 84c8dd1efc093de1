/*
 * MVP view contract that receives the shopping cart list, which may be null.
 */
package com.lanvolor.wuka.module.order.view

import com.lanvolor.wuka.module.goods.entity.ShoppingListEntity
import com.charm.aspectmvp.view.BaseMvpView

interface ShoppingCarView: BaseMvpView{
    fun returnCarDatas(data: List<ShoppingListEntity>?)
}
