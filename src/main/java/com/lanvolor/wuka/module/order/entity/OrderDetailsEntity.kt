/*
 * Holds one order line: product name, unit price, cover image and creation date.
 */
package com.lanvolor.wuka.module.order.entity

/**
 * Only unitPrice has no default, so every construction must supply it.
 */
data class OrderDetailsEntity (
    var orderMId:String? = null,
    var orderDId:String? = null,
    var productName:String? = null,
    var unitPrice:Double,
    var coverImg:String? = null,
    var createDate:String? = null
)
