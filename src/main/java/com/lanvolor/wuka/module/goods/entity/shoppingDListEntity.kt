/*
 * One line item held in ShoppingListEntity.shoppingDList.
 */
package com.lanvolor.wuka.module.goods.entity

/**
 * totalQuantity, unitPrice and totalAmount have no defaults, so callers must supply them.
 */
data class shoppingDListEntity (
        var productName : String? = null,
        var productDescription : String? = null,
        var deliveryDateDesc : String? = null,
        var totalQuantity : Double,
        var unitPrice : Double,
        var totalAmount : String
)
