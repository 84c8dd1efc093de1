/*
 * MVP view contract that receives one order detail entity, which may be null.
 */
package com.lanvolor.wuka.module.order.view

import com.lanvolor.wuka.module.order.entity.OrderDetailEntity
import com.charm.aspectmvp.view.BaseMvpView

interface OrderDetailsView: BaseMvpView{
    fun returnDetailsData(data: OrderDetailEntity?)
}
