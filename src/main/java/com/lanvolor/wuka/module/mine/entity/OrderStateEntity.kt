package com.lanvolor.wuka.module.mine.entity

/**
 * Each field holds its own order state as a string; property order differs from numeric order.
 */
data class OrderStateEntity(
    val order20: String? = null,//待接单
    val order35: String? = null,//待开工
    val order50: String? = null,//待收货
    val order40: String? = null,//待结算
    val order70: String? = null//退款中

)
