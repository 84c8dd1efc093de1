package com.lanvolor.wuka.module.mine.entity

/**
 * Each field holds its own order state as a string; property order differs from numeric order.
 */
data class OrderStateEntity(
    var order20: String? = null,//待接单
    var order35: String? = null,//待开工
    var order50: String? = null,//待收货
    var order40: String? = null,//待结算
    var order70: String? = null//退款中

)
