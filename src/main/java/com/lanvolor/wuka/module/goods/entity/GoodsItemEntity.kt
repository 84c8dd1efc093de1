package com.lanvolor.wuka.module.goods.entity

/**
 * desc :    商品项
 */
data class GoodsItemEntity(
    var tradeId: String? = null,
    var categoryName: String? = null,
    var publishTitle: String? = null,
    var categoryId: String? = null,
    var tradeType: String? = null,
    var price: String? = null,
    var publishTime: Long,
    var offlineTime: Long,
    var productName: String? = null,
    var productId: String? = null,
    var coverImg: String? = null,
    var quantityMin: String? = null,
    var residualQuantity: String? = null,
    var quantity: String? = null,
    var unit: String? = null,
    var productDescription: String? = null,
    var partakeStatus: String? = null,
    var deliveryDateWay: String? = null,
    var fuDeliveryDate: String? = null,
    var deliveryDayNum: String? = null,
    var warehouseProvinceCity: List<String>? = null
)
