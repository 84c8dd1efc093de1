/*
 * Plain holder for one goods item's detail fields, all nullable strings.
 */
package com.lanvolor.wuka.module.goods.entity

/**
 * All defaults are null, so no-argument construction works.
 */
data class GoodDetailEntity(
    var productId: String? = null,
    var residualQuantity: String? = null,
    var unit: String? = null,
    var coverImg: String? = null,
    var price: String? = null,
    var quantityMin: String? = null,
    var productName: String? = null,
    var partakeStatus: String? = null,
    var tradeType: String? = null
)
