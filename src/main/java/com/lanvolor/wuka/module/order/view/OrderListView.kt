package com.lanvolor.wuka.module.order.view

import com.lanvolor.wuka.module.order.entity.OrderItemEntity
import com.charm.aspectmvp.view.BaseMvpView

/**
 * View that receives a page of order rows.
 */
interface OrderListView: BaseMvpView{
    /**
     * The list may be null as well as empty; treat both as no orders.
     */
    fun returnOrderData(data: List<OrderItemEntity>?)

    /**
     * The page could not be fetched, e.g. with no network; the view stops its spinners so that the
     * page can be asked for again.
     */
    fun returnOrderError()
}
