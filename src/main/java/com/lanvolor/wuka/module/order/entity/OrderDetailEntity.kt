package com.lanvolor.wuka.module.order.entity

/**
 * 描述: 订单详情实体
 */
data class OrderDetailEntity (
    var orderStatusDesc:String? = null,
    var deliveryModeDesc:String? = null,
    var totalQuantity:Double,
    var deliveryMode: String? = null,
    var weightUnitDesc:String? = null,
    var orderNo:String? = null,
    var tradeType:String? = null,
    var buyerInfo:BuyInfoEntity? = null,
    var invoiceHead:String? = null,
    var deliveryDate:String? = null,
    var paymentModeDesc:String? = null,
    var contractFlag:String? = null,
    var ext3:String,
    var createDate:Long

)
