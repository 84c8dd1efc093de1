/*
 * Data holder for one shopping-list group whose line items sit in shoppingDList.
 */
package com.lanvolor.wuka.module.goods.entity

/**
 * Only totalAmount is required; other properties default, isCheck to false.
 */
data class ShoppingListEntity (
        var coverImg : String? = null,
        var tradeType : String? = null,
        var weightUnitDesc:String? = null,
        var deliveryCity : String? = null,
        var publishTotalQuantity : String? = null,
        var totalAmount : Double,
        var isCheck:Boolean = false,
        var shoppingDList : List<shoppingDListEntity>? = null
)
