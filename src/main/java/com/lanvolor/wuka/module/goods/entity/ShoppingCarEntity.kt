/*
 * Wraps a nullable list of ShoppingListEntity entries, null by default.
 */
package com.lanvolor.wuka.module.goods.entity

data class ShoppingCarEntity(
    var shoppingMList: List<ShoppingListEntity>? = null
)
